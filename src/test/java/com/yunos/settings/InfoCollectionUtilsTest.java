/*
 * Robolectric test of InfoCollectionUtils that registers external and data storage sizes in whole
 * GiB. It checks the flash sizes, formatted to two decimals, the CPU and GPU names, and the video
 * output type derived from ubootenv.var.outputmode.
 */
package com.yunos.settings;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InfoCollectionUtilsTest {
    /**
     * Blocks per GiB: 2^30 divided by the shadow block size.
     */
    private static final int GB_BLOCKS = (int) ((1L << 30) / ShadowStatFs.BLOCK_SIZE);

    @Test
    public void flashSizesAndVideoOutput() {
        ReflectionHelpers.setStaticField(InfoCollectionUtils.class, "mInstance", null);
        InfoCollectionUtils info = InfoCollectionUtils.getInstance(RuntimeEnvironment.getApplication());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), GB_BLOCKS, GB_BLOCKS, GB_BLOCKS / 2);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2 * GB_BLOCKS, GB_BLOCKS, GB_BLOCKS / 4);
        // The available size uses the third figure, available blocks: 0.5 + 0.25 = 0.75 GiB. The
        // total uses the first figure: 1 + 2 = 3 GiB.
        assertEquals("0.75", info.getAvailableFlashSize());
        assertEquals("3.00", info.getTotalFlashSize());
        assertEquals("ARMv7", info.getCpuArch());
        assertEquals("Mali-200", info.getGpuArch());

        // The 1080p mode is expected to read as HDMI and the 576cvbs mode as CVBS.
        SystemProperties.set("ubootenv.var.outputmode", "1080p");
        assertEquals("HDMI", info.getVideoOutputType());
        SystemProperties.set("ubootenv.var.outputmode", "576cvbs");
        assertEquals("CVBS", info.getVideoOutputType());
    }
}
