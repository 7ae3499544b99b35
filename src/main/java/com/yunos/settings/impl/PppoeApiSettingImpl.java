/*
 * Controls PPPoE by sending command broadcasts to an external dialer and hearing its state through
 * broadcasts. The account and the auto-dial flag are kept in Settings.System, the running flag in
 * net.pppoe.running, and the link's addresses are read from net.ppp0.*. registerPppoeReceiver
 * stores the callback and registers a receiver for the state action; onReceive turns each
 * broadcast into a callback call and adds the link's IP when the state is CONNECTED. connect saves
 * the credentials and sets the running flag before it sends the dial, and terminate hangs up and
 * then clears the flag.
 */
package com.yunos.settings.impl;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import com.yunos.settings.EthernetApiSetting;
import com.yunos.settings.PppoeApiSetting;
import com.yunos.settings.lib.IPppoeStateCallback;
import com.yunos.settings.lib.NetworkState;

/**
 * Drives the platform's dialer by broadcast and hears its state by broadcast. The dialer leaves the
 * link's addresses in the net.ppp0.* properties while the link is up.
 */
@SuppressWarnings("all")
public class PppoeApiSettingImpl extends PppoeApiSetting {

    private static final String TAG = "PppoeApiSettingImpl";
    /**
     * This name builds the net.ppp0.* property keys in getPppoeNetworkState.
     */
    public static final String PPPOE_IFACE = "ppp0";
    // The dialer's command: EXTRA_COMMAND dial, with the account, or hangup.
    public static final String ACTION_PPPOE_COMMAND = "android.net.pppoe.PPPOE_COMMAND";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_PASSWORD = "password";
    public static final String COMMAND_DIAL = "dial";
    public static final String COMMAND_HANGUP = "hangup";
    // The dialer's state: EXTRA_STATE holds an IPppoeStateCallback state.
    public static final String ACTION_PPPOE_STATE_CHANGED = "android.net.pppoe.PPPOE_STATE_CHANGED";
    public static final String EXTRA_STATE = "pppoe_state";

    private static final String PPPOE_USERNAME = "pppoe_username";
    private static final String PPPOE_PASSWORD = "pppoe_password";
    private static final String PPPOE_AUTODIAL = "pppoe_autodial";
    /**
     * The property holds "1" or "0", and isActive compares it against "1".
     */
    private static final String PPPOE_RUNNING = "net.pppoe.running";

    /**
     * mTracker and mReceiver are set together by registerPppoeReceiver and cleared together by
     * unregisterPppoeReceiver.
     */
    private IPppoeStateCallback mTracker;
    private BroadcastReceiver mReceiver;

    @Override
    public void connect(String username, String password) {
        log(TAG, "call connect " + username);
        // The credentials are saved before the broadcast, so getUsername and getPassword return
        // the last attempt whether or not the dial succeeds.
        setUsername(username);
        setPassword(password);
        // The running flag is raised when dialing starts, not when the link comes up, so isActive
        // is true from the attempt onwards.
        set_pppoe_running_flag();
        mContext.sendBroadcast(new Intent(ACTION_PPPOE_COMMAND).putExtra(EXTRA_COMMAND, COMMAND_DIAL)
                .putExtra(EXTRA_USERNAME, username).putExtra(EXTRA_PASSWORD, password));
    }

    @Override
    public void disconnect() {
        log(TAG, "call disconnect");
        // A hangup alone leaves the running flag set; only terminate clears it.
        mContext.sendBroadcast(new Intent(ACTION_PPPOE_COMMAND).putExtra(EXTRA_COMMAND, COMMAND_HANGUP));
    }

    @Override
    public void terminate() {
        log(TAG, "call terminate");
        disconnect();
        clear_pppoe_running_flag();
    }

    /**
     * Points the package's running process at the link's DNS servers; nothing when it isn't running.
     */
    @Override
    public void updatePppoeDns(String packageName) {
        log(TAG, "call updatePppoeDns " + packageName);
        // The link is read once for all processes; while the link is down its DNS values are empty
        // and those are what get written.
        NetworkState link = getPppoeNetworkState();
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Processes are matched by name against the package; each match gets per-process keys, for
        // example pid 1234 gets net.dns1.1234 and net.dns2.1234.
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (packageName.equals(process.processName)) {
                SystemProperties.set("net.dns1." + process.pid, link.getDns1());
                SystemProperties.set("net.dns2." + process.pid, link.getDns2());
            }
        }
    }

    @Override
    public void simulateConnected() {
        log(TAG, "call simulateConnected");
        // Without a registered callback there is nobody to tell, so nothing happens.
        if (mTracker != null) {
            mTracker.notifyPppoeState(IPppoeStateCallback.CONNECTED, getPppoeNetworkState().getIpAddress());
        }
    }

    @Override
    public void set_pppoe_running_flag() {
        SystemProperties.set(PPPOE_RUNNING, "1");
    }

    @Override
    public void clear_pppoe_running_flag() {
        SystemProperties.set(PPPOE_RUNNING, "0");
    }

    @Override
    public String getPppoeIfaceName() {
        return PPPOE_IFACE;
    }

    @Override
    public NetworkState getPppoeNetworkState() {
        // This gives "net.ppp0.", the prefix under which the dialer leaves the link's addresses.
        String prefix = "net." + getPppoeIfaceName() + ".";
        NetworkState netState = new NetworkState();
        netState.setIpAddress(SystemProperties.get(prefix + "local-ip"));
        // The remote end's address is used as the gateway; the netmask is never filled in.
        netState.setGateway(SystemProperties.get(prefix + "remote-ip"));
        netState.setDns1(SystemProperties.get(prefix + "dns1"));
        netState.setDns2(SystemProperties.get(prefix + "dns2"));
        return netState;
    }

    @Override
    public boolean isPppoeConnected() {
        // The link counts as connected exactly when a local IP is present.
        return !TextUtils.isEmpty(getPppoeNetworkState().getIpAddress());
    }

    @Override
    public boolean isActive() {
        return "1".equals(SystemProperties.get(PPPOE_RUNNING));
    }

    @Override
    public boolean isLinkPlugin() {
        // Whether the cable is plugged is taken from the Ethernet carrier, since PPPoE runs over
        // that link.
        return EthernetApiSetting.getInstance(mContext).isEthernetPlugin();
    }

    @Override
    public boolean getAutoDialFlag() {
        // The default is 0, so an unset flag reads as auto-dial off.
        return Settings.System.getInt(mContext.getContentResolver(), PPPOE_AUTODIAL, 0) == 1;
    }

    @Override
    public String getUsername() {
        return Settings.System.getString(mContext.getContentResolver(), PPPOE_USERNAME);
    }

    @Override
    public String getPassword() {
        return Settings.System.getString(mContext.getContentResolver(), PPPOE_PASSWORD);
    }

    @Override
    public void setUsername(String username) {
        Settings.System.putString(mContext.getContentResolver(), PPPOE_USERNAME, username);
    }

    @Override
    public void setAutoDialFlag(boolean autoDial) {
        Settings.System.putInt(mContext.getContentResolver(), PPPOE_AUTODIAL, autoDial ? 1 : 0);
    }

    @Override
    public void setPassword(String password) {
        Settings.System.putString(mContext.getContentResolver(), PPPOE_PASSWORD, password);
    }

    @Override
    public void registerPppoeReceiver(IPppoeStateCallback pppoeStateTracker) {
        log(TAG, "call registerPppoeReceiver");
        mTracker = pppoeStateTracker;
        IntentFilter filter = new IntentFilter();
        // The actions are added through addFilter so the set of heard actions is defined in one
        // place.
        addFilter(filter);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver forwards to this object's public onReceive, where the broadcast is
                // actually handled.
                PppoeApiSettingImpl.this.onReceive(context, intent);
            }
        };
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public void unregisterPppoeReceiver() {
        log(TAG, "call unregisterPppoeReceiver");
        // This must follow registerPppoeReceiver, because the platform rejects unregistering a
        // receiver that was never registered.
        mContext.unregisterReceiver(mReceiver);
        mReceiver = null;
        mTracker = null;
    }

    @Override
    public void addFilter(IntentFilter filter) {
        filter.addAction(ACTION_PPPOE_STATE_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the state extra is treated as CONNECT_FAILED.
        int state = intent.getIntExtra(EXTRA_STATE, IPppoeStateCallback.CONNECT_FAILED);
        log(TAG, "call onReceive state " + state);
        if (state == IPppoeStateCallback.CONNECTED) {
            // The IP is read from the properties at the moment the broadcast arrives, so it is
            // empty if the dialer has not yet written net.ppp0.local-ip.
            mTracker.notifyPppoeState(state, getPppoeNetworkState().getIpAddress());
        } else {
            mTracker.notifyPppoeState(state);
        }
    }
}
