/*
 * Declares the PPPoE dial-up contract as abstract methods and supplies only the singleton loader.
 * The loader instantiates the named implementation subclass by reflection and passes it the
 * context. Connection control, credentials, the auto-dial flag, state queries and broadcast
 * handling are all left to that subclass.
 */
package com.yunos.settings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yunos.settings.lib.BaseClass;
import com.yunos.settings.lib.IPppoeStateCallback;
import com.yunos.settings.lib.NetworkState;

/**
 * This class handles pppoe control and status info.
 */
@SuppressWarnings("all")
public abstract class PppoeApiSetting extends BaseClass{

    private static final String TAG = "PppoeApiSetting";
    private static volatile PppoeApiSetting mInstance = null;
    protected Context mContext;

    /**
     * Only the first successful call's context is kept. On a load failure the exception is logged
     * and null is returned, and the next call retries.
     */
    public static PppoeApiSetting getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PppoeApiSetting.class) {
                if (mInstance == null) {
                    try {
                        PppoeApiSetting instance = (PppoeApiSetting) Class
                                .forName("com.yunos.settings.impl.PppoeApiSettingImpl")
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
    
    public abstract void connect(String username, String password);

    public abstract void disconnect();

    public abstract void terminate();

    public abstract void updatePppoeDns(String packageName);

    public abstract void simulateConnected();

    public abstract void set_pppoe_running_flag();

    public abstract void clear_pppoe_running_flag();

    public abstract String getPppoeIfaceName();

    /**
     * Returns the same NetworkState type that the Ethernet settings fill in.
     */
    public abstract NetworkState getPppoeNetworkState();

    public abstract boolean isPppoeConnected();

    public abstract boolean isActive();

    public abstract boolean isLinkPlugin();

    public abstract boolean getAutoDialFlag();

    public abstract String getUsername();

    public abstract String getPassword();

    public abstract void setUsername(String username);

    public abstract void setAutoDialFlag(boolean autoDial);

    public abstract void setPassword(String password);

    public abstract void registerPppoeReceiver(IPppoeStateCallback pppoeStateTracker);

    public abstract void unregisterPppoeReceiver();

    /**
     * These two take the standard broadcast types, IntentFilter and Intent, and leave to the
     * implementation which actions are filtered and how each one is handled.
     */
    public abstract void addFilter(IntentFilter filter);

    public abstract void onReceive(Context context, Intent intent);

}
