/*
 * Tracks Ethernet connection state through a singleton whose concrete subclass is loaded by name;
 * the subclass supplies link detection, DHCP or static configuration, and event listeners.
 * refreshEthInfo reads plug and IP state under the instance lock. It then either copies a freshly
 * built configuration into the shared NetworkState or resets that state to the zero address with a
 * reason code. getNetworkState reads the state under the same lock, while getNetStateInstance
 * hands out the live object itself. MAC lookup asks the network management service and picks a
 * method or a field depending on the platform level.
 */
package com.yunos.settings;

import android.content.Context;
import android.net.InterfaceConfiguration;
import android.os.Build;
import android.os.INetworkManagementService;
import android.os.ServiceManager;
import android.os.SystemProperties;

import com.yunos.settings.lib.BaseClass;
import com.yunos.settings.lib.IEthernetEventCallback;
import com.yunos.settings.lib.NetworkState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class EthernetApiSetting extends BaseClass{
	
	private final static String TAG = "EthernetManagerYunos";
	//Exception of Ethernet management
	//not found link plugin
	public static final int ETHERNET_NOT_PLUGIN = -1;
	//exception:not active
	public static final int ETHERNET_NOT_ACTIVE = -2;
	//no exception
	public static final int ETHERNET_SUCCESS = 0;
	//Config mode: DHCP/static
	public static final int MODE_DHCP = 0;
	public static final int MODE_STATIC = 1;
	// No Ip
	protected static final String nullIpInfo = "0.0.0.0";
	//Only one instance of abstract class
	private static volatile EthernetApiSetting mInstance = null;
	// for get any state of Ethernet management
    private final NetworkState mNetworkState = new NetworkState();
	protected Context mContext;
	
	/**
	 * A failed load is logged and yields null. The field stays null, so the next call tries again,
	 * and only the first caller's context is used.
	 */
	public static EthernetApiSetting getInstance(Context context) {
        if (mInstance == null) {
            synchronized (EthernetApiSetting.class) {
                if (mInstance == null) {
                    try {
                        EthernetApiSetting instance = (EthernetApiSetting) Class.forName(
                                "com.yunos.settings.impl.EthernetApiSettingImpl")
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
    
	public void startRefresher() {
        log(TAG, "call startRefresher");
    }
	/**
	 * Returns the shared object itself, so its fields change under the caller on the next refresh,
	 * and reading it does not take the lock used by getNetworkState.
	 */
	public NetworkState getNetStateInstance() {
        log(TAG, "call getNetStateInstance");
        return mNetworkState;
    }
	protected String getWlanName() {
        log(TAG, "call getWlanName return wlan0");
        return "wlan0";
    }
	protected String getEthIfname() {
		log(TAG, "call getEthIfname return eth0");
        return "eth0";
	};
	public boolean ethMissing() {
        log(TAG, "call ethMissing return " + false);
        return false;	
	}
	public boolean wifiMissing() {
        log(TAG, "call wifiMissing");
        // A missing property defaults to "false", and "true" in any letter case counts as WiFi
        // being missing.
        final String noWifi = SystemProperties.get("ro.yunos.product.no_wifi", "false");
        if (noWifi.equalsIgnoreCase("true")) {
            return true;
        }
        return false;	
	}
	/**
	 * A failure at any step, including an absent service, an unknown interface or a reflection
	 * error, is caught and turned into the all-zero address.
	 */
	public String getHwAddress(String iface) {
	        log(TAG, "call getHwAddress " + iface);
	        String hwAddr;
	        try {
	            INetworkManagementService mNManager = INetworkManagementService.Stub.asInterface(
	                    ServiceManager.getService("network_management"));
	            InterfaceConfiguration config= mNManager.getInterfaceConfig(iface);
	            Class<?> clazz_ifconfig=config.getClass();
	            /* >15版本的有getHardwareAddress方法 */
	            if(Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
	                Method method_getHW = clazz_ifconfig.getMethod("getHardwareAddress");
	                hwAddr= (String) method_getHW.invoke(config);
	            }else{
	                Field field_hwAddr=clazz_ifconfig.getDeclaredField("hwAddr");
	                hwAddr=(String)field_hwAddr.get(config);            
	            }
	             
	            return hwAddr;
	        } catch (Exception e) {
	            e.printStackTrace();
	            return "00:00:00:00:00:00";
	        }
	}
    /**
     * Plugged in with an active IP connects. Neither plugged in nor active gives
     * ETHERNET_NOT_PLUGIN (-1). Either one alone, such as a plugged cable with no address yet,
     * gives ETHERNET_NOT_ACTIVE (-2).
     */
    public void refreshEthInfo() {
		log(TAG, "call refreshEthInfo");
        // Holding the instance lock keeps the state writes of one refresh from interleaving with
        // another refresh or with getNetworkState.
        synchronized (this) {
            boolean isPlugin = isEthernetPlugin();
            String ifname = getEthIfname();
            boolean isIpActive = isEthIfIpActive(ifname);
            if(isPlugin&&isIpActive) {
                setConnectStat();
            } else if(!isPlugin&&!isIpActive) {
            	log(TAG, "set disconnect stat");
                setDisconnectStat(ETHERNET_NOT_PLUGIN);
            } else {
            	log(TAG, "set disconnect stat");
                setDisconnectStat(ETHERNET_NOT_ACTIVE);
            }
        }
    }

    /**
     * Called from refreshEthInfo with the lock held. The configured state it receives must be
     * non-null, because every field is read from it. It uses the interface-taking configEthDHCP,
     * not the no-argument variant.
     */
    protected void setConnectStat() {
    	log(TAG, "call setConnectState");
    	NetworkState tmpNetState;
    	String ifname = getEthIfname();
    	if (isDhcpMode())
    		tmpNetState = configEthDHCP(ifname);
    	else
    		tmpNetState = configEthStatic();
    	// reassigning
		mNetworkState.setIpAddress(tmpNetState.getIpAddress());
		mNetworkState.setNetmask(tmpNetState.getNetmask());
		mNetworkState.setGateway(tmpNetState.getGateway());
		mNetworkState.setDns1(tmpNetState.getDns1());
		mNetworkState.setDns2(tmpNetState.getDns2());
		// The hardware address is looked up separately rather than taken from the configured
		// state.
		mNetworkState.setHwAddress(getHwAddress(ifname));
		mNetworkState.setReason(tmpNetState.getReason());

    }

    protected void setDisconnectStat(int status) {
    	log(TAG, "call setDisconnectState");
        mNetworkState.setIpAddress(nullIpInfo);
        mNetworkState.setNetmask(nullIpInfo);
        mNetworkState.setGateway(nullIpInfo);
        mNetworkState.setDns1(nullIpInfo);
        mNetworkState.setDns2(nullIpInfo);
        mNetworkState.setReason(status);
    }
    /**
     * A copy, so callers cannot change the shared state. Taken under the lock of refreshEthInfo,
     * so it never mixes two refreshes.
     */
    public NetworkState getNetworkState() {
        log(TAG, "call getNetworkState");
        synchronized (this) {
            return mNetworkState.clone();
        }
    }
    public abstract void registerEthernetEventListener(IEthernetEventCallback listener);
    public abstract void unregisterEthernetEventListener();
    public abstract boolean isEthernetPlugin();
    public abstract boolean isEthIfIpActive (String iface);
    public abstract boolean isDhcpMode();
    public abstract void setDhcpMode();
    public abstract NetworkState configEthDHCP (String iface);
    /**
     * The base no-argument variant only logs and returns null.
     */
    protected NetworkState configEthDHCP() {
    	log(TAG, "call empty configEthDHCP");
    	return null;
    };
    protected abstract NetworkState configEthStatic();
    public abstract void updateEthernetAttrbutes(int event, NetworkState netState);

}
