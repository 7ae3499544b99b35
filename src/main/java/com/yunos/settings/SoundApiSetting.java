/*
 * Reports and switches HDMI audio passthrough on platforms whose system property says digital
 * audio exists. getInstance builds one subclass instance by reflection. statusHdmiPassthrough
 * reads a boot environment property, while enableHdmiPassthrough picks a mode from the sink's
 * audio capabilities in sysfs and writes it to the digital_raw node.
 */
package com.yunos.settings;

import android.content.Context;
import android.os.SystemProperties;

import com.yunos.settings.lib.BaseClass;
import com.yunos.settings.lib.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public abstract class SoundApiSetting extends BaseClass {
    private static final String TAG = "SoundApiSetting";
    private static String DigitalRawFile = "/sys/class/audiodsp/digital_raw";
    private static final String mEDIDCheckFile = "/sys/class/amhdmitx/amhdmitx0/aud_cap";

    private static final String STR_DIGIT_AUDIO_OUTPUT = "ubootenv.var.digitaudiooutput";
    protected Context mContext;
    private static volatile SoundApiSetting mInstance;
	/**
	 * Uses the same double-checked, reflective construction as the screen saver singleton; a
	 * failure is only logged and null is returned, so later calls try again.
	 */
	public static SoundApiSetting getInstance(Context context) {
		if (mInstance == null) {
            synchronized (SoundApiSetting.class) {
                if (mInstance == null) {
					try {
				        SoundApiSetting instance = (SoundApiSetting) Class
			            		.forName("com.yunos.settings.impl.SoundApiSettingImpl")
							.newInstance();
						if (instance != null) {
							instance.setContext(context);
						}
						mInstance = instance;
					} catch (Exception e) {
						//ignore exception
						log(TAG, e.toString());
					}

                }
            }
        }
        return mInstance;
    }

	@Override
	public void setContext(Context context) {
		mContext = context;
	}

    public boolean statusHdmiPassthrough() {
        log(TAG, "call statusHdmiPassthrough");
        boolean hasDigitAudio = platformHasDigitAudio();
        if (!hasDigitAudio) {
            log(TAG, "platformHasDigitAudio == false");
            return false;
        }
        String valDigitAudioOutput = SystemProperties.get(STR_DIGIT_AUDIO_OUTPUT);
        // This is an exact, case-sensitive match, so any other value, or an unset property, counts
        // as off.
        if ("HDMI passthrough".equals(valDigitAudioOutput)) {
            return true;
        }
        return false;
    }

	/**
	 * enable must not be null, because unboxing it throws NullPointerException. The value written
	 * is 0 for PCM, 1 for AC-3 and 2 for the first marker. An enable request whose capability text
	 * lists neither marker still writes 0.
	 */
	public void enableHdmiPassthrough(Boolean enable) {
		log(TAG, "call enableHdmiPassthrough " + enable);
		boolean hasDigitAudio = platformHasDigitAudio();
		String daoInt = "0";

		if (!hasDigitAudio) {
			log(TAG, "platformHasDigitAudio == false");
			return;
		}
		if (enable) {
			String edidData = FileUtils.readFile(mEDIDCheckFile).toString();
            // The first marker is tested before AC-3, so a sink listing both gets 2.
            if (edidData.contains("Dobly_Digital+")) {
                daoInt = "2";
                log(TAG, "HDMI passthrough enable Dolby_Digital+");
            } else if (edidData.contains("AC-3")) {
                daoInt  = "1";
                log(TAG, "HDMI passthrough enable AC-3");
            }else {
                log(TAG, "EDID not support");
            }
		} else {
            log(TAG, "PCM enable");
		}

		File digitalRawFile = new File(DigitalRawFile);
		try {
            BufferedWriter out = new BufferedWriter((new FileWriter(digitalRawFile)), 32);
            try{
                out.write(daoInt);
            }finally{
                out.close();
            }
	        log(TAG, "set HDMI passthrough=" + enable + " success");
		} catch (IOException e) {
			// A write failure is only logged, so the caller gets no sign that the mode was not
			// set.
			log(TAG, "IOException when write " + digitalRawFile);
		}
	}

	private boolean platformHasDigitAudio() {
        // Returns false when the property is absent.
        return SystemProperties.getBoolean("ro.platform.has.digitaudio",false);
	}
}
