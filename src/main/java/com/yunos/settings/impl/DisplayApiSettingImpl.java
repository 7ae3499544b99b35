/*
 * Maps the display operations onto system properties. The output mode is stored as a name taken
 * from a fixed list per interface, indexed by direction. The picture window for the current mode
 * goes into four ubootenv.var.<mode>output* keys. The percent form of displayAdjust derives a
 * centred window from the mode's full size and hands it to the Position form, which also records
 * it in currentPosition; resetPosition restores the full-size window.
 */
package com.yunos.settings.impl;

import android.os.SystemProperties;

import com.yunos.settings.DisplayApiSetting;

import java.util.Arrays;

/**
 * Keeps the output mode and the picture window of each mode in ubootenv.var.* properties.
 */
@SuppressWarnings("all")
public class DisplayApiSettingImpl extends DisplayApiSetting {

    private static final String TAG = "DisplayApiSettingImpl";
    static final String OUTPUT_MODE = "ubootenv.var.outputmode";
    // Output modes of each interface: 0 HDMI, 1 CVBS.
    private static final String[][] MODES = {
            {"480p", "576p", "720p", "1080i", "1080p"},
            {"480cvbs", "576cvbs"}
    };
    // Full size of a mode by its line count: {lines, width}.
    private static final int[][] SIZES = {{1080, 1920}, {720, 1280}, {576, 720}, {480, 720}};

    @Override
    public String[] getListResolutionRate(int type, int direction) {
        log(TAG, "call getListResolutionRate " + type + " " + direction);
        // A copy is returned, so a caller editing the array leaves MODES untouched.
        return MODES[direction].clone();
    }

    @Override
    public int getCurrentResolutionRate(int type, int direction) {
        String mode = SystemProperties.get(OUTPUT_MODE);
        log(TAG, "call getCurrentResolutionRate " + mode);
        // This gives -1 when the property is unset or holds a mode from the other interface's
        // list.
        return Arrays.asList(MODES[direction]).indexOf(mode);
    }

    @Override
    public boolean setResolutionRate(int type, int direction, int index) {
        log(TAG, "call setResolutionRate " + index);
        String[] modes = MODES[direction];
        // An out-of-range index leaves the stored mode as it was and reports false.
        if (index < 0 || index >= modes.length) {
            return false;
        }
        SystemProperties.set(OUTPUT_MODE, modes[index]);
        return true;
    }

    @Override
    public void displayAdjust(int type, int direction, Position position) {
        // The key prefix depends on the current mode, so each mode keeps its own window; for
        // example 720p writes ubootenv.var.720poutputx, ...y, ...width and ...height.
        String prefix = "ubootenv.var." + SystemProperties.get(OUTPUT_MODE) + "output";
        log(TAG, "call displayAdjust " + prefix + " " + position.left + "," + position.top + " "
                + position.width + "x" + position.height);
        currentPosition = position;
        SystemProperties.set(prefix + "x", String.valueOf(position.left));
        SystemProperties.set(prefix + "y", String.valueOf(position.top));
        SystemProperties.set(prefix + "width", String.valueOf(position.width));
        SystemProperties.set(prefix + "height", String.valueOf(position.height));
    }

    /**
     * The picture at percent of the current mode's full size, centred.
     */
    @Override
    public void displayAdjust(int type, int direction, int percent) {
        String mode = SystemProperties.get(OUTPUT_MODE);
        // This falls back to the last row, 480 lines, when no row matches, for example when the
        // mode property is unset.
        int[] size = SIZES[SIZES.length - 1];
        for (int[] s : SIZES) {
            // Rows are matched on the leading line count: 1080i and 1080p both take {1080, 1920},
            // and 576cvbs takes {576, 720}.
            if (mode.startsWith(String.valueOf(s[0]))) {
                size = s;
                break;
            }
        }
        Position position = new Position();
        position.percent = percent;
        // The arithmetic is integer. For example, 720p at 90 percent gives width 1280*90/100 =
        // 1152, height 648, left (1280-1152)/2 = 64, top 36, right 1216 and bottom 684.
        position.width = size[1] * percent / 100;
        position.height = size[0] * percent / 100;
        position.left = (size[1] - position.width) / 2;
        position.top = (size[0] - position.height) / 2;
        position.right = position.left + position.width;
        position.bottom = position.top + position.height;
        displayAdjust(type, direction, position);
    }

    @Override
    public boolean resetPosition() {
        log(TAG, "call resetPosition");
        // This uses the instance's current display and interface; at 100 percent the window is the
        // full size, placed at 0,0.
        displayAdjust(mDisplay, mCurIface, 100);
        return true;
    }
}
