/*
 * Implements the Ethernet settings over three sources: Settings.System holds the mode and the
 * static fields, dhcp.<iface>.* properties hold a DHCP lease, and sysfs together with the network
 * management service report the link. configEthDHCP and configEthStatic each read five values in
 * ip, netmask, gateway, dns1, dns2 order and build the result through newNetworkState.
 * newNetworkState marks that result successful only when its fields validate.
 * updateEthernetAttrbutes stores a valid configuration as static, refreshes the state and passes
 * the event to the single registered listener.
 */
package com.yunos.settings.impl;

import android.net.InterfaceConfiguration;
import android.os.INetworkManagementService;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;

import com.yunos.settings.EthernetApiSetting;
import com.yunos.settings.lib.FileUtils;
import com.yunos.settings.lib.IEthernetEventCallback;
import com.yunos.settings.lib.NetworkState;

/**
 * The mode and the static configuration live in Settings.System; a DHCP lease is read from the
 * dhcp.<iface>.* properties that the platform's DHCP client leaves.
 */
public class EthernetApiSettingImpl extends EthernetApiSetting {

	private final static String TAG = "EthernetApiSettingImpl";
	private static final String ETH_MODE = "eth_mode";
	// Order of the fields: ip, netmask, gateway, dns1, dns2.
	private static final String[] DHCP_FIELDS = {"ipaddress", "mask", "gateway", "dns1", "dns2"};
	/**
	 * These keys are in the same order as DHCP_FIELDS, so both sources can feed newNetworkState by
	 * index.
	 */
	private static final String[] STATIC_KEYS = {"eth_ip", "eth_mask", "eth_gateway", "eth_dns1", "eth_dns2"};

	/**
	 * Only one listener is held: registering again replaces it, and unregistering drops it.
	 */
	private IEthernetEventCallback mListener;

	@Override
	public void registerEthernetEventListener(IEthernetEventCallback listener) {
		log(TAG, "call registerEthernetEventListener");
		mListener = listener;
	}

	@Override
	public void unregisterEthernetEventListener() {
		log(TAG, "call unregisterEthernetEventListener");
		mListener = null;
	}

	/**
	 * The carrier as Linux shows it: "1" is plugged.
	 */
	@Override
	public boolean isEthernetPlugin() {
		// readFile returns empty text for a file it cannot read, so an interface with no carrier
		// file counts as unplugged.
		String carrier = FileUtils.readFile("/sys/class/net/" + getEthIfname() + "/carrier").toString();
		log(TAG, "call isEthernetPlugin carrier " + carrier);
		return "1".equals(carrier);
	}

	@Override
	public boolean isEthIfIpActive(String iface) {
		log(TAG, "call isEthIfIpActive " + iface);
		// Any exception from the service lookup or the query is logged, and the interface is then
		// reported as inactive.
		try {
			INetworkManagementService nManager = INetworkManagementService.Stub
					.asInterface(ServiceManager.getService("network_management"));
			InterfaceConfiguration config = nManager.getInterfaceConfig(iface);
			// An interface with no configuration counts as inactive.
			return config != null && config.isActive();
		} catch (Exception e) {
			log(TAG, e.toString());
			return false;
		}
	}

	@Override
	public boolean isDhcpMode() {
		// MODE_DHCP is the default, so a device that has never stored a mode reads as DHCP.
		return Settings.System.getInt(mContext.getContentResolver(), ETH_MODE, MODE_DHCP) == MODE_DHCP;
	}

	@Override
	public void setDhcpMode() {
		log(TAG, "call setDhcpMode");
		Settings.System.putInt(mContext.getContentResolver(), ETH_MODE, MODE_DHCP);
	}

	@Override
	public NetworkState configEthDHCP(String iface) {
		String[] values = new String[DHCP_FIELDS.length];
		for (int i = 0; i < values.length; i++) {
			// For iface eth0 this reads dhcp.eth0.ipaddress through dhcp.eth0.dns2; a key that is
			// not set reads as an empty string.
			values[i] = SystemProperties.get("dhcp." + iface + "." + DHCP_FIELDS[i]);
		}
		return newNetworkState(values);
	}

	@Override
	protected NetworkState configEthStatic() {
		String[] values = new String[STATIC_KEYS.length];
		for (int i = 0; i < values.length; i++) {
			// Settings.System.getString gives null for a key that has never been written.
			values[i] = Settings.System.getString(mContext.getContentResolver(), STATIC_KEYS[i]);
		}
		return newNetworkState(values);
	}

	/**
	 * A valid configuration is kept as the static one and the mode turns static; the event is then
	 * reported with the refreshed state.
	 */
	@Override
	public void updateEthernetAttrbutes(int event, NetworkState netState) {
		log(TAG, "call updateEthernetAttrbutes " + event + " " + netState);
		// An invalid configuration is neither saved nor switched to static, but the event is still
		// refreshed and reported.
		if (netState.isIpConfigFieldsValid()) {
			String[] values = {netState.getIpAddress(), netState.getNetmask(), netState.getGateway(),
					netState.getDns1(), netState.getDns2()};
			for (int i = 0; i < values.length; i++) {
				Settings.System.putString(mContext.getContentResolver(), STATIC_KEYS[i], values[i]);
			}
			Settings.System.putInt(mContext.getContentResolver(), ETH_MODE, MODE_STATIC);
		}
		// The refresh comes before getNetworkState so the listener receives the state after the
		// change, not before it.
		refreshEthInfo();
		NetworkState state = getNetworkState();
		state.setEvent(event);
		// With no listener registered, the event is dropped once the refresh is done.
		if (mListener != null) {
			mListener.notifyEthernetEvent(event, state);
		}
	}

	private NetworkState newNetworkState(String[] values) {
		NetworkState netState = new NetworkState();
		netState.setIpAddress(values[0]);
		netState.setNetmask(values[1]);
		netState.setGateway(values[2]);
		netState.setDns1(values[3]);
		netState.setDns2(values[4]);
		// When the fields fail validation, the reason stays whatever NetworkState starts with.
		if (netState.isIpConfigFieldsValid()) {
			netState.setReason(NetworkState.CONFIGURATION_SUCCESS);
		}
		return netState;
	}
}
