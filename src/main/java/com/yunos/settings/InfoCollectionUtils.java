/*
 * Reports hardware and storage details through a singleton whose concrete subclass is loaded by
 * name. The flash sizes add the figures for the external storage directory and the data directory,
 * then format the sum in gigabytes. The CPU, GPU and vendor queries return fixed values unless a
 * subclass overrides them, and the video output type is left entirely to the subclass.
 */
package com.yunos.settings;

import android.content.Context;
import android.os.Environment;

import com.yunos.settings.lib.BaseClass;
import com.yunos.settings.lib.YunOSUtils;

@SuppressWarnings("all")
public abstract class InfoCollectionUtils extends BaseClass{
    private static final String TAG = "InfoCollectionUtils";

    private static volatile InfoCollectionUtils mInstance = null;

    protected Context mContext;

    /**
     * On failure the stack trace is printed and null is returned; because the field stays null, a
     * later call retries.
     */
    public static InfoCollectionUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (InfoCollectionUtils.class) {
                if (mInstance == null) {
                    try {
                        InfoCollectionUtils instance = (InfoCollectionUtils) Class
                                .forName("com.yunos.settings.impl.InfoCollectionUtilsImpl")
                                .newInstance();
                        if (instance != null) {
                            instance.setContext(context);
                        }
                        mInstance = instance;
                    } catch (Exception e) {
                        e.printStackTrace();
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

    public abstract String getVideoOutputType();

     /**
      * Adds the free bytes of the external storage directory and the data directory and passes the
      * sum to formatSize, giving a gigabyte string such as "2.50".
      */
     public String getAvailableFlashSize() {
        long mInternalFreeSize = YunOSUtils.getAvailStorageByPath(Environment
                .getExternalStorageDirectory().getPath());
        long mDataFreeSize = YunOSUtils.getAvailStorageByPath(Environment
                .getDataDirectory().getPath());
        long mAvailSize = mDataFreeSize + mInternalFreeSize;

        log(TAG, "mDataFreeSize --->" + mDataFreeSize + ",mInternalFreeSize --->"
                + mInternalFreeSize + ",mAvailSize --->" + mAvailSize);

        return formatSize(mAvailSize);
    }

    /**
     * Works like getAvailableFlashSize but sums total bytes instead of free bytes.
     */
    public String getTotalFlashSize() {
        long mInternalTotalSize = YunOSUtils
                .getTotalStorageByPath(Environment.getExternalStorageDirectory()
                        .getPath());
        long mDataTotalSize = YunOSUtils.getTotalStorageByPath(Environment
                .getDataDirectory().getPath());
        long mTotalSize = mInternalTotalSize + mDataTotalSize;

        log(TAG, "mDataTotalSize --->" + mDataTotalSize + ", mInternalTotalSize --->"
                + mInternalTotalSize + ", mTotalSize --->" + mTotalSize);

        return formatSize(mTotalSize);
    }

    /**
     * Divides the byte count by 1024^3 as a float and keeps two decimals: 3221225472 bytes gives
     * "3.00" and 1610612736 gives "1.50". String.format uses the default locale, so the decimal
     * mark can be a comma.
     */
    private String formatSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        return String.format("%.2f", (float) size / gb);
    }

    /**
     * This getter and the CPU and GPU getters below return constant strings and counts that do not
     * depend on the device.
     */
    public String getCpuArch() {
        log(TAG, "call getCpuArch return ARMv7");
        return "ARMv7";
    }

    public int getCpuNum() {
        log(TAG, "call getCpuNum return 2");
        return 2;
    }

    public String getCpuFrequence() {
        log(TAG, "call getCpuFrequence return 1GHZ");
        return "1GHZ";
    }

    public String getGpuArch() {
        log(TAG, "call getGpuArch return Mali-200");
        return "Mali-200";
    }

    public int getGpuNum() {
        log(TAG, "call getGpuNum return 2");
        return 2;
    }

    public String getGpuFrequence() {
        log(TAG, "call getGpuFrequence return 1GHZ");
        return "1GHZ";
    }

    /**
     * Always returns 0 in this base version.
     */
    public int getVendorID() {
    	log(TAG, "SN should be implemented in libyunosfw. return empty here.");
       return 0;
    }
}
