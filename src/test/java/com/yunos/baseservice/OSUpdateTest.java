/*
 * Tests OSUpdate against the host's update service. setUp builds a fresh Host and OSUpdate for
 * each test, and the listener records every status it is given. The tests cover the service being
 * unbound until the main looper idles, the check, download, verify and install sequence with its
 * statuses and progress, a check with nothing on offer, and an UpdateInfo round trip through a
 * Parcel.
 */
package com.yunos.baseservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.yunos.baseservice.osupdate.OSUpdate;
import com.yunos.baseservice.osupdate.OsupdateListener;
import com.yunos.osupdate.check.ComponentUpdateInfo;
import com.yunos.osupdate.check.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class OSUpdateTest {
    private final List<Integer> statuses = new ArrayList<Integer>();
    private Host host;
    private OSUpdate update;

    @Before
    public void setUp() {
        host = new Host(RuntimeEnvironment.getApplication());
        update = new OSUpdate(host.app, new OsupdateListener.Stub() {
            public void onStatusChanged(int status, int result) {
                // Only the status is recorded; the result argument is ignored.
                statuses.add(status);
            }
        });
    }

    @Test
    public void checkDownloadVerifyInstall() {
        // Before the main looper idles the service is not bound, so calls return SERVICE_NOTBIND
        // and there is no update info.
        assertEquals(OSUpdate.SERVICE_NOTBIND, update.checkUpdate());
        assertEquals(OSUpdate.SERVICE_NOTBIND, update.install());
        assertNull(update.getUpdateInfo());
        shadowOf(Looper.getMainLooper()).idle();
        UpdateInfo offer = updateInfo();
        host.update.offer(offer);

        // A download before any check returns ERROR even though an update is on offer.
        assertEquals(OSUpdate.ERROR, update.download());
        assertEquals(OSUpdate.OK, update.checkUpdate());
        // Progress is 0 after the check and 100 after the download.
        assertEquals(0, update.getProgress());
        assertEquals(OSUpdate.OK, update.download());
        assertEquals(100, update.getProgress());
        assertEquals(OSUpdate.STATUS_DOWNLOAD_OK, update.getServiceStatus());
        assertEquals(OSUpdate.OK, update.verify());
        assertEquals(OSUpdate.OK, update.install());
        assertEquals(OSUpdate.STATUS_INSTALL_OK, update.getServiceStatus());
        // The statuses are compared as raw ints, in the order the listener received them during
        // this sequence.
        assertEquals(List.of(1, 2, 4, 5, 7, 8, 10, 11), statuses);
        assertEquals("2.1.0", update.getUpdateInfo().getUpdateVersion());

        update.destory();
        // destory takes the listener back off the host's update service.
        assertTrue(host.update.listeners.isEmpty());
    }

    @Test
    public void nothingOnOffer() {
        shadowOf(Looper.getMainLooper()).idle();
        // With no offer made, the check reports NO_UPDATE and the service status stays idle.
        assertEquals(OSUpdate.NO_UPDATE, update.checkUpdate());
        assertEquals(OSUpdate.STATUS_IDLE, update.getServiceStatus());
    }

    @Test
    public void updateInfoCrossesParcel() {
        Parcel parcel = Parcel.obtain();
        updateInfo().writeToParcel(parcel, 0);
        // The position is reset to the start so createFromParcel reads what was just written.
        parcel.setDataPosition(0);
        UpdateInfo read = UpdateInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(read.isHasUpdate());
        assertTrue(read.isNeedReboot());
        assertEquals(2, read.getUpdateType());
        // All the fields are joined into one string, so a single failure shows every value at
        // once.
        assertEquals("2.1.0 http://updates.invalid/os.zip 3 tv.player 42 4.2 2048",
                read.getUpdateVersion() + " " + read.getDownloadUrl() + " " + read.getSplitNum() + " "
                        + read.getComponentUpdateInfos().get(0).getPackageName() + " "
                        + read.getComponentUpdateInfos().get(0).getVersionCode() + " "
                        + read.getComponentUpdateInfos().get(0).getVersion() + " "
                        + read.getComponentUpdateInfos().get(0).getFileSize());
        assertEquals(1, read.getComponentUpdateInfos().size());
    }

    private static UpdateInfo updateInfo() {
        UpdateInfo info = new UpdateInfo();
        info.setHasUpdate(true);
        info.setNeedReboot(true);
        // The cast is needed because setUpdateType takes a byte.
        info.setUpdateType((byte) 2);
        info.setUpdateVersion("2.1.0");
        info.setDownloadUrl("http://updates.invalid/os.zip");
        info.setSplitNum(3);
        ComponentUpdateInfo component = new ComponentUpdateInfo();
        component.setPackageName("tv.player");
        component.setVersionCode(42);
        component.setVersion("4.2");
        component.setFileSize(2048);
        info.addComponentUpdateInfo(component);
        return info;
    }
}
