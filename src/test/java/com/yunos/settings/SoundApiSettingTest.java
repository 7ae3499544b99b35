/*
 * Robolectric test of SoundApiSetting's HDMI passthrough. The status is expected to be true only
 * when ro.platform.has.digitaudio is true and the output property is HDMI passthrough. Enabling
 * passthrough is judged by the TvSettings log lines it leaves.
 */
package com.yunos.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundApiSettingTest {
    @Test
    public void hdmiPassthrough() {
        ReflectionHelpers.setStaticField(SoundApiSetting.class, "mInstance", null);
        SoundApiSetting sound = SoundApiSetting.getInstance(RuntimeEnvironment.getApplication());
        SystemProperties.set("ubootenv.var.digitaudiooutput", "HDMI passthrough");
        SystemProperties.set("ro.platform.has.digitaudio", "false");
        assertFalse(sound.statusHdmiPassthrough());
        sound.enableHdmiPassthrough(true);
        // Without digital audio, no write error is expected in the log. This check must come
        // before the later part, because ShadowLog keeps earlier lines.
        assertFalse(logged("IOException when write"));

        SystemProperties.set("ro.platform.has.digitaudio", "true");
        assertTrue(sound.statusHdmiPassthrough());
        SystemProperties.set("ubootenv.var.digitaudiooutput", "PCM");
        assertFalse(sound.statusHdmiPassthrough());
        sound.enableHdmiPassthrough(true);
        // With digital audio, both the EDID message and a logged IOException for the write to
        // /sys/class/audiodsp/digital_raw are expected.
        assertTrue(logged("EDID not support"));
        assertTrue(logged("IOException when write /sys/class/audiodsp/digital_raw"));
    }

    /**
     * True when any message under the TvSettings tag contains the text.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("TvSettings").stream().anyMatch(item -> item.msg.contains(text));
    }
}
