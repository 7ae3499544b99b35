/*
 * Robolectric tests of the AboutApiSetting singleton: device facts read from Build and system
 * properties, storage totals reported through a callback, and the factory reset request. The
 * singleton is discarded before each test, so every test works on a new instance built on the
 * application context. Storage sizes are set up with ShadowStatFs and a shadowed StorageManager.
 * Each expected byte count is a block count times ShadowStatFs.BLOCK_SIZE.
 */
package com.yunos.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.yunos.settings.lib.StorageManagerProxy;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AboutApiSettingTest {
    private static final long BLOCK = ShadowStatFs.BLOCK_SIZE;
    private final Context context = RuntimeEnvironment.getApplication();
    private AboutApiSetting about;

    @Before
    public void setUp() {
        // Clearing the static mInstance field through reflection makes getInstance build a new
        // object, so no state carries over from another test.
        ReflectionHelpers.setStaticField(AboutApiSetting.class, "mInstance", null);
        about = AboutApiSetting.getInstance(context);
    }

    @Test
    public void deviceInformation() {
        ShadowBuild.setModel("MagicBox");
        ShadowBuild.setVersionRelease("4.4.2-r17");
        assertEquals("MagicBox", about.getDeviceName());
        assertEquals("MagicBox", about.getDeviceModel());
        // getSystemVersion is expected to keep only the text before the hyphen of the release
        // string, while getReleaseVersion returns the whole string.
        assertEquals("4.4.2", about.getSystemVersion());
        assertEquals("4.4.2-r17", about.getReleaseVersion());
        SystemProperties.set("ro.yunos.clouduuid", "0A1B2C3D4E5F");
        assertEquals("0A1B2C3D4E5F", about.getDeviceNum());
        assertEquals("", about.getMac());
        assertEquals(4, about.getTotalStorage());
    }

    @Test
    public void storageTotals() {
        // registerStats takes total, free and available block counts. The expected total of 350 is
        // 100 + 50 + 200 over the root, cache and data directories. The expected free figure of 60
        // is only the data directory's available blocks.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 90, 80);
        ShadowStatFs.registerStats(Environment.getDownloadCacheDirectory(), 50, 40, 30);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200, 70, 60);
        long[] reported = new long[2];
        about.getStorage((total, free) -> {
            reported[0] = total;
            reported[1] = free;
        });
        assertEquals("[" + 350 * BLOCK + ", " + 60 * BLOCK + "]", Arrays.toString(reported));

        File internal = new File("/mnt/internal");
        ShadowStatFs.registerStats(internal, 1000, 600, 500);
        StorageManager storageManager = context.getSystemService(StorageManager.class);
        // Of the three volumes, only /mnt/internal is both non-removable and given stats. The
        // expected figures add its 1000 total and 500 available blocks to the earlier sums: 350 +
        // 1000 = 1350 and 60 + 500 = 560. The removable /mnt/usb and /mnt/second, which has no
        // registered stats, add nothing.
        shadowOf(storageManager).addStorageVolume(volume(new File("/mnt/usb"), true));
        shadowOf(storageManager).addStorageVolume(volume(internal, false));
        shadowOf(storageManager).addStorageVolume(volume(new File("/mnt/second"), false));
        new StorageManagerProxy((total, free) -> {
            reported[0] = total;
            reported[1] = free;
        }, context, true).init();
        assertEquals("[" + 1350 * BLOCK + ", " + 560 * BLOCK + "]", Arrays.toString(reported));
    }

    @Test
    public void restoreFactoryState() throws Exception {
        // A reset is expected to write the recovery command file, with a wipe line and a line for
        // the default locale, and then to ask PowerManager to reboot with the reason recovery.
        assertEquals(true, about.restoreFactoryState(context));
        assertEquals("--wipe_data\n--locale=" + Locale.getDefault() + "\n",
                new String(Files.readAllBytes(new File("/cache/recovery/command").toPath())));
        assertEquals(Arrays.asList("recovery"),
                shadowOf(context.getSystemService(PowerManager.class)).getRebootReasons());
    }

    /**
     * Only the path and the removable flag vary between volumes, and each volume is reported as
     * mounted.
     */
    private static StorageVolume volume(File path, boolean removable) {
        return new StorageVolume(path.getName(), path, path, path.getName(), false, removable, false,
                false, false, 0, UserHandle.CURRENT, null, null, Environment.MEDIA_MOUNTED);
    }
}
