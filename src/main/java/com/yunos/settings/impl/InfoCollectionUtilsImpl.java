/*
 * Derives the video output type from the mode name that DisplayApiSettingImpl stores, reading that
 * class's property key.
 */
package com.yunos.settings.impl;

import android.os.SystemProperties;

import com.yunos.settings.InfoCollectionUtils;

@SuppressWarnings("all")
public class InfoCollectionUtilsImpl extends InfoCollectionUtils {
    private static final String TAG = "InfoCollectionUtilsImpl";

    /**
     * CVBS for a composite mode such as 576cvbs, else HDMI.
     */
    @Override
    public String getVideoOutputType() {
        String mode = SystemProperties.get(DisplayApiSettingImpl.OUTPUT_MODE);
        // An unset mode, which reads as an empty string, reports HDMI.
        String type = mode.endsWith("cvbs") ? "CVBS" : "HDMI";
        log(TAG, "call getVideoOutputType " + mode + " return " + type);
        return type;
    }
}
