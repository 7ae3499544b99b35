/*
 * Exposes device facts and actions through a lazily loaded singleton. getInstance instantiates a
 * named implementation subclass by reflection and hands it the context. The base methods supply
 * defaults drawn from build constants, system properties or fixed values. restoreFactoryState
 * writes a recovery command file and then reboots. getStorage hands a callback to a storage proxy,
 * and the proxy reports total and free space through that callback.
 */
package com.yunos.settings;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemProperties;

import com.yunos.settings.lib.BaseClass;
import com.yunos.settings.lib.StorageManagerProxy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;

@SuppressWarnings("all")
public abstract class AboutApiSetting extends BaseClass {

    private static final String TAG = "AboutApiSetting";
    /**
     * Volatile so that the double-checked read in getInstance sees a fully built instance when
     * another thread published it.
     */
    private static volatile AboutApiSetting mInstance = null;

    protected Context mContext;

    /**
     * The first successful call fixes both the instance and its context, and later contexts are
     * ignored. If loading fails, the exception is logged and null is returned; the field stays
     * null, so the next call tries again.
     */
    public static AboutApiSetting getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AboutApiSetting.class) {
                if (mInstance == null) {
                    try {
                        AboutApiSetting instance = (AboutApiSetting) Class.forName(
                                "com.yunos.settings.impl.AboutApiSettingImpl")
                                .newInstance();
                        if (instance != null) {
                            instance.setContext(context);
                        }
                        mInstance = instance;
                    } catch (Exception e) {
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

    public String getDeviceName() {
        log(TAG, "call  getDeviceName. return " + Build.MODEL);
        return Build.MODEL;
    }

    public String getDeviceModel() {
        log(TAG, "call getDeviceModel. return " + Build.MODEL);
        return Build.MODEL;
    }

    /**
     * Builds the command text with one argument per line. With a default locale of en_US the file
     * holds "--wipe_data", then "--locale=en_US", then a trailing newline.
     */
    public boolean restoreFactoryState(Context context) throws IOException {

        log(TAG, "call restoreFactoryState");
        String arg = "--wipe_data";

        arg += "\n--locale=" + Locale.getDefault().toString();

        log(TAG, "restore args: " + arg);

        File RECOVERY_DIR = new File("/cache/recovery");
        File COMMAND_FILE = new File(RECOVERY_DIR, "command");
        File LOG_FILE = new File(RECOVERY_DIR, "log");

        // mkdirs makes sure the directory exists before the writer opens a file inside it; the
        // previous command and log files are deleted before the new command is written.
        RECOVERY_DIR.mkdirs();
        COMMAND_FILE.delete();
        LOG_FILE.delete();

        FileWriter command = new FileWriter(COMMAND_FILE);
        try {
            command.write(arg);
            command.write("\n");
        } finally {
            command.close();
        }

        // Having written the command file, go ahead and reboot
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The reboot is requested only after the command file is fully written; the true below is
        // reached only if this call returns.
        pm.reboot("recovery");

        return true;
    }

    /**
     * The UUID class is found by reflection, and its no-argument static method is invoked with a
     * null receiver. Any failure, such as the class being absent, gives an empty string instead of
     * an exception.
     */
    public String getDeviceNum() {
        log(TAG, "call getDeviceNum");
        Class<?> cloudUuid;
        try {
            cloudUuid = Class.forName("com.yunos.baseservice.clouduuid.CloudUUID");
            Method m = cloudUuid.getMethod("getCloudUUID");
            String result = (String) m.invoke(null);
            log(TAG, "getDeviceNum return " + result);
            return result;
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Keeps the release text before the first dash, so "4.4.2-eng" becomes "4.4.2"; a release with
     * no dash comes back whole.
     */
    public String getSystemVersion() {
        log(TAG, "call getSystemVersion");
        String version = Build.VERSION.RELEASE;
        String[] versionArray = version.split("-");
        return versionArray[0];
    }

    public String getReleaseVersion() {
        log(TAG, "call getReleaseVersion return " + Build.VERSION.RELEASE);
        return Build.VERSION.RELEASE;
    }

    public String getMac() {
        log(TAG, "call getMac return empty");
        return "";
    }
 
    public long getTotalStorage() {
        log(TAG, "call getTotalStorage");
        long totalSize = 4;

        boolean countTwoParts = false;
        long totalSizeProp = SystemProperties.getInt("sys.setcfg.ts", 0);
        if (totalSizeProp == 0) {
            String product_vendor = SystemProperties.get("ro.yunos.product.vendor");
            if ("foxconn".equals(product_vendor)) {
                countTwoParts = true;
                log(TAG, "countTwoParts == true");
            }
        }
        return totalSize;
    }

    public double getAvailableStrogage() {
        log(TAG, "call getAvailableStrogage return 2.6");
        return 2.6;
    }

    /**
     * Nothing is returned here. The proxy is built with the callback and the context set by
     * getInstance, and results reach the caller through onSuccess.
     */
    public void getStorage(StorageCallback storageCallback) {
        log(TAG, "call getStorage");
        StorageManagerProxy sm = new StorageManagerProxy(storageCallback,mContext);
        sm.init();

    }

    /**
     * Implemented by callers of getStorage; its single method receives the total and free sizes as
     * longs.
     */
    public interface StorageCallback {
        public void onSuccess(long total,long free);
    }
}
