/*
 * Robolectric tests of the DisplayApiSetting singleton. They check which resolutions each output
 * interface offers, how a chosen index is written to ubootenv.var.outputmode, and how scaling the
 * picture sets the 1080p window properties and the currentPosition field. Each test starts from a
 * new singleton.
 */
package com.yunos.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DisplayApiSettingTest {
    private DisplayApiSetting display;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(DisplayApiSetting.class, "mInstance", null);
        display = DisplayApiSetting.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void outputResolution() {
        // Interface 0 offers five modes and interface 1 offers two. setResolutionRate takes an
        // index into the current interface's list, so 1 picks 576cvbs. An index of 2 (past the
        // end) or -1 is refused and leaves the current index unchanged.
        assertArrayEquals(new String[] {"480p", "576p", "720p", "1080i", "1080p"}, display.getListResolutionRate());
        display.setCurIface(1);
        assertArrayEquals(new String[] {"480cvbs", "576cvbs"}, display.getListResolutionRate());
        assertTrue(display.setResolutionRate(1));
        assertEquals("576cvbs", SystemProperties.get("ubootenv.var.outputmode"));
        assertEquals(1, display.getCurrentResolutionRate());
        assertFalse(display.setResolutionRate(2));
        assertFalse(display.setResolutionRate(-1));
        assertEquals(1, display.getCurrentResolutionRate());
        display.setCurIface(0);
        // Back on interface 0, whose list lacks the stored 576cvbs, the current index is expected
        // to be -1.
        assertEquals(-1, display.getCurrentResolutionRate());
        assertTrue(display.saveDisplayParam("60hz"));
    }

    @Test
    public void picturePosition() {
        // Index 4 on interface 0 is 1080p. Scaling to 90 gives 1920 × 0.9 = 1728 by 1080 × 0.9 =
        // 972, centred at (1920 − 1728) / 2 = 96 and (1080 − 972) / 2 = 54.
        assertTrue(display.setResolutionRate(4));
        display.displayAdjust(90);
        assertWindow(96, 54, 1728, 972);
        assertTrue(display.resetPosition());
        assertWindow(0, 0, 1920, 1080);
    }

    /**
     * Compares the four ubootenv.var.1080poutput properties and the four currentPosition fields as
     * joined strings, so a failure shows all four numbers at once.
     */
    private void assertWindow(int left, int top, int width, int height) {
        assertEquals(left + "," + top + "," + width + "," + height, SystemProperties.get("ubootenv.var.1080poutputx")
                + "," + SystemProperties.get("ubootenv.var.1080poutputy") + "," + SystemProperties.get("ubootenv.var.1080poutputwidth")
                + "," + SystemProperties.get("ubootenv.var.1080poutputheight"));
        DisplayApiSetting.Position position = display.currentPosition;
        assertEquals(left + "," + top + "," + width + "," + height,
                position.left + "," + position.top + "," + position.width + "," + position.height);
    }
}
