/*
 * Robolectric tests of the ScreenSaverApiSetting singleton: the wait time stored in
 * Settings.System, the image folder under /sdcard and the preview activity. newSetting empties
 * that folder, sets the external storage state and builds a new singleton. Each call therefore
 * gives an instance with a known folder and card state.
 */
package com.yunos.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreenSaverApiSettingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ScreenSaverApiSetting newSetting(String storageState) {
        new File("/sdcard").mkdirs();
        // /sdcard is a real path on the machine running the tests, so files from an earlier test
        // or run stay unless they are deleted here.
        File[] left = new File("/sdcard/.ScreenSaver").listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        ShadowEnvironment.setExternalStorageState(storageState);
        // Resetting mInstance makes getInstance build a new object under the storage state just
        // set.
        ReflectionHelpers.setStaticField(ScreenSaverApiSetting.class, "mInstance", null);
        return ScreenSaverApiSetting.getInstance(activity);
    }

    @Test
    public void waitTime() throws Exception {
        ScreenSaverApiSetting setting = newSetting(Environment.MEDIA_MOUNTED);
        // 300 is stored in milliseconds as 300000. 301 is absent from the default list; it is
        // refused and leaves 300 in place.
        assertTrue(setting.setWaitTime(300));
        assertEquals(300000, Settings.System.getInt(activity.getContentResolver(), "screensaver_starttime"));
        assertEquals(300, setting.getWaitTime());
        assertFalse(setting.setWaitTime(301));
        assertEquals(300, setting.getWaitTime());
        assertEquals(Arrays.asList(120, 300, 600, 900, 864000), setting.getDefaultTimeList());
    }

    @Test
    public void imagesAndShow() throws Exception {
        ScreenSaverApiSetting setting = newSetting(Environment.MEDIA_MOUNTED);
        File png = folder.newFile("sunset.png");
        Files.write(png.toPath(), new byte[] {1, 2, 3});
        // addImage copies the file into /sdcard/.ScreenSaver. The .txt file is refused, and adding
        // the copy already there succeeds with its 3 bytes intact.
        assertTrue(setting.addImage(png.getPath()));
        assertFalse(setting.addImage(folder.newFile("notes.txt").getPath()));
        assertTrue(setting.addImage("/sdcard/.ScreenSaver/sunset.png"));
        assertEquals(3, new File("/sdcard/.ScreenSaver/sunset.png").length());
        // Images are listed and removed by bare file name.
        assertEquals(Collections.singletonList("sunset.png"), setting.getImagesList());
        assertTrue(setting.removeImage("sunset.png"));
        assertEquals(Collections.emptyList(), setting.getImagesList());

        setting.showScreenSave();
        assertEquals("com.yunos.screensaver.Preview",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        try {
            // A new instance made with the card unmounted must throw IOException from addImage.
            newSetting(Environment.MEDIA_UNMOUNTED).addImage(png.getPath());
            fail("addImage without an SD card");
        } catch (IOException expected) {
        }
    }
}
