/*
 * Tests ExStorageManager on two directories made under a temporary folder: the label, the type,
 * the UUID derived from the filesystem device number and the path it reports, then safeUnmount on
 * an existing path and on a missing one.
 */
package com.yunos.baseservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.yunos.baseservice.exStorage.ExStorageInfo;
import com.yunos.baseservice.exStorage.ExStorageManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class ExStorageManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void volumeInfoAndUnmount() throws Exception {
        new Host(RuntimeEnvironment.getApplication());
        File usb = folder.newFolder("usb", "KINGSTON");
        File sd = folder.newFolder("sdcard", "DCIM");
        // unix:dev is the device number of the filesystem holding the folder. The UUID is expected
        // as two 16-bit halves in hex; for example dev 0x803 gives "0000-0803".
        long dev = (Long) Files.getAttribute(usb.toPath(), "unix:dev");
        ExStorageManager manager = new ExStorageManager();

        ExStorageInfo usbInfo = manager.getExStorageInfoByPath(usb.getPath());
        assertEquals("KINGSTON", usbInfo.getLabel());
        // The test expects a folder under usb to be typed as a USB device, and one under sdcard as
        // an SD card.
        assertEquals(ExStorageInfo.TYPE_USB_DEVICE, usbInfo.getDeviceType());
        assertEquals(String.format("%04X-%04X", (dev >> 16) & 0xFFFF, dev & 0xFFFF), usbInfo.getDeviceUUID());
        assertEquals(usb.getPath(), usbInfo.getPath());
        // A trailing slash still yields the last path component as the label.
        ExStorageInfo sdInfo = manager.getExStorageInfoByPath(sd.getPath() + "/");
        assertEquals("DCIM", sdInfo.getLabel());
        assertEquals(ExStorageInfo.TYPE_SD_CARD, sdInfo.getDeviceType());

        // A successful unmount returns 0 and leaves the volume in the unmounted state.
        assertEquals(0, manager.safeUnmount(usb.getPath()));
        assertEquals(Environment.MEDIA_UNMOUNTED, Environment.getExternalStorageState(usb));
        try {
            // A path that does not exist is rejected with IllegalArgumentException.
            manager.safeUnmount(new File(folder.getRoot(), "gone").getPath());
            fail("unmounted a missing volume");
        } catch (IllegalArgumentException expected) {
        }
    }
}
