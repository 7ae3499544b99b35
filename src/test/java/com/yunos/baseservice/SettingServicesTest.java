/*
 * Robolectric tests for two setting helpers: DeviceName, checked through its getter, the broadcast
 * it sends and its suggested names, and ScreenSaver, checked through the Settings.System value it
 * writes, its image folder under /sdcard and the activity its preview starts. Both tests share one
 * Activity and read results from the state Robolectric records, such as sent broadcasts and
 * started activities. The screen saver test empties the folder and sets the external storage state
 * before it creates each ScreenSaver.
 */
package com.yunos.baseservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.yunos.baseservice.setting.DeviceName;
import com.yunos.baseservice.setting.ScreenSaver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingServicesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void deviceName() throws Exception {
        DeviceName deviceName = new DeviceName(activity);
        deviceName.setDeviceName("客厅");
        assertEquals("客厅", deviceName.getDeviceName());
        // Robolectric keeps every broadcast sent during the test in order, so the last one is the
        // one setDeviceName just sent.
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent changed = broadcasts.get(broadcasts.size() - 1);
        assertEquals("SYSTEM_SETTING_CHANGED", changed.getAction());
        assertEquals("device_name", changed.getStringExtra("CHANGE_WHERE"));
        assertEquals("客厅", changed.getStringExtra("device_name"));
        // fail throws AssertionError, which is an Error and not an Exception, so the catch below
        // cannot hide an accepted empty name; when the expected exception does come, the earlier
        // name must still be stored.
        try {
            deviceName.setDeviceName("");
            fail("empty name accepted");
        } catch (Exception expected) {
            assertEquals("客厅", deviceName.getDeviceName());
        }
        // The first suggestion is a fixed prefix followed by Build.MODEL, and six suggestions are
        // expected in all.
        assertEquals("我的" + Build.MODEL, deviceName.getDeviceNameList().get(0));
        assertEquals(6, deviceName.getDeviceNameList().size());
    }

    @Test
    public void screenSaver() throws Exception {
        // /sdcard is a real path on the machine running the tests, so leftovers from an earlier
        // run are deleted to keep the image list exact.
        new File("/sdcard").mkdirs();
        File[] left = new File("/sdcard/.ScreenSaver").listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ScreenSaver screenSaver = new ScreenSaver(activity);
        // 600 is accepted and 601 refused; the accepted value is stored in milliseconds, 600 ×
        // 1000 = 600000.
        assertTrue(screenSaver.setWaitTime(600));
        assertFalse(screenSaver.setWaitTime(601));
        assertEquals(600000, Settings.System.getInt(activity.getContentResolver(), "screensaver_starttime"));

        File jpg = folder.newFile("garden.jpg");
        Files.write(jpg.toPath(), new byte[] {1, 2, 3});
        assertTrue(screenSaver.addImage(jpg.getPath()));
        assertFalse(screenSaver.addImage(folder.newFile("readme.txt").getPath()));
        assertTrue(screenSaver.addImage("/sdcard/.ScreenSaver/garden.jpg"));
        assertEquals(3, new File("/sdcard/.ScreenSaver/garden.jpg").length());
        // Images are listed by bare file name, and removeImage takes the same name.
        assertEquals(Collections.singletonList("garden.jpg"), screenSaver.getImagesList());
        assertTrue(screenSaver.removeImage("garden.jpg"));
        assertEquals(Collections.emptyList(), screenSaver.getImagesList());
        screenSaver.preview();
        assertEquals("com.yunos.screensaver.Preview",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With the card unmounted, a new ScreenSaver must throw IOException from addImage rather
        // than return false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        try {
            new ScreenSaver(activity).addImage(jpg.getPath());
            fail("addImage without an SD card");
        } catch (IOException expected) {
        }
    }
}
