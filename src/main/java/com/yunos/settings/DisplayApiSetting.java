/*
 * Declares display-adjust and resolution controls behind a singleton whose concrete subclass is
 * loaded by name. The selected display and interface are held in mDisplay and mCurIface, which are
 * set through their setters. The short overloads pass these fields as the type and direction
 * arguments of the abstract versions. setDisplay and setCurIface must therefore run first for
 * those overloads to target anything other than 0. Several base methods only log and return fixed
 * results.
 */
package com.yunos.settings;

import android.content.Context;
import android.util.Log;

import com.yunos.settings.lib.BaseClass;

@SuppressWarnings("all")
public abstract class DisplayApiSetting extends BaseClass {

    private static final String TAG = "DisplayApiSetting";
    private static volatile DisplayApiSetting mInstance = null;

    /**
     * Plain mutable holder of an output rectangle, given as edges and size, plus an adjust
     * percent; nothing here checks or keeps the fields consistent.
     */
    public static class Position {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int width;
        public int height;
        public int percent;
    }

    protected Context mContext;

    /**
     * Starts as a Position with every field 0.
     */
    protected Position currentPosition = new Position();
    protected int mDisplay = 0;
    protected int mCurIface = 0;

    /* Returns displayadjustsettings implemenation's singleton */
    public static DisplayApiSetting getInstance(Context context) {

        if (mInstance == null) {
            synchronized (DisplayApiSetting.class) {
                if (mInstance == null) {
                    try {
                        DisplayApiSetting instance = (DisplayApiSetting) Class.forName(
                                "com.yunos.settings.impl.DisplayApiSettingImpl")
                                .newInstance();
                        if (instance != null) {
                            instance.setContext(context);
                        }
                        mInstance = instance;
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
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

    public abstract void displayAdjust(int type, int direction, int percent);

    /**
     * Passes 0 for both type and direction, not the stored display or interface.
     */
    public void displayAdjust(int percent) {
        displayAdjust(0, 0, percent);
    }

    public int getCurrentAdjustPercent() {
        log(TAG, "call getCurrentAdjustPercent return 0");
        return 0;
    }

    public void saveAdjustPercent() {
        log(TAG, "call empty saveAdjustPercent");
    }

    public void setDisplay(int display) {
        log(TAG, "call setDisplay " + display);
        mDisplay = display;
    }

    public int getDisplay() {
        log(TAG, "call getDisplay return " + mDisplay);
        return mDisplay;
    }

    public void setCurIface(int curIface) {
        log(TAG, "call setCurIface " + curIface);
        mCurIface = curIface;
    }

    public int getCurIface() {
        log(TAG, "call getCurIface return " + mCurIface);
        return mCurIface;
    }

    public abstract void displayAdjust(int type, int direction, Position position);

    /**
     * Uses the stored display as the type but always passes 0 as the direction.
     */
    public void displayAdjust(Position position) {
        displayAdjust(mDisplay, 0, position);
    }

    public abstract boolean resetPosition();

    public abstract String[] getListResolutionRate(int type, int direction);

    /**
     * For example, after setDisplay(1) and setCurIface(2), this asks the implementation for the
     * list of type 1, direction 2.
     */
    public String[] getListResolutionRate() {
        return getListResolutionRate(mDisplay, mCurIface);
    }

    public abstract int getCurrentResolutionRate(int type, int direction);

    public int getCurrentResolutionRate() {
        return getCurrentResolutionRate(mDisplay, mCurIface);
    }

    public abstract boolean setResolutionRate(int type, int direction, int index);

    public boolean setResolutionRate(int index) {
        return setResolutionRate(mDisplay, mCurIface, index);
    }

    /**
     * The base version saves nothing and always reports success.
     */
    public boolean saveDisplayParam(int type, int direction, String frequency) {
        return true;
    }

    public boolean saveDisplayParam(String frequency) {
        return saveDisplayParam(mDisplay, mCurIface, frequency);
    }

    public void initDisplay() {
        log(TAG, "call empty initDisplay");
    }
}
