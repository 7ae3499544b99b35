package com.yunos.settings.lib;

import android.net.NetworkUtils;
import android.text.TextUtils;

public class NetworkState {

	public static final int CONFIGURATION_SUCCESS = 1;
	//ip
	private String IpAddress = "0.0.0.0";
	private String Netmask = "0.0.0.0";
	private String Gateway = "0.0.0.0";
	private String Dns1 = "0.0.0.0";
	private String Dns2 = "0.0.0.0";
	private String HwAddress = null;
	private int reason = -1;
	private int  event = -1;
	

	public String getIpAddress() {
		return IpAddress;
	}
	public void setIpAddress(String ipAddress) {
		IpAddress = ipAddress;
	}
	public String getNetmask() {
		return Netmask;
	}
	public void setNetmask(String netmask) {
		Netmask = netmask;
	}
	public String getGateway() {
		return Gateway;
	}
	public void setGateway(String gateway) {
		Gateway = gateway;
	}
	public String getDns1() {
		return Dns1;
	}
	public void setDns1(String dns1) {
		Dns1 = dns1;
	}
	public String getDns2() {
		return Dns2;
	}
	public void setDns2(String dns2) {
		Dns2 = dns2;
	}
	public String getHwAddress() {
		return HwAddress;
	}
	public void setHwAddress(String hwAddress) {
		HwAddress = hwAddress;
	}
	public int getReason() {
		return reason;
	}
	public void setReason(int reason) {
		this.reason = reason;
	}
	public int getEvent() {
		return event;
	}
	public void setEvent(int event) {
		this.event = event;
	}
	@Override
	public String toString() {
		// Shows only the address, netmask, gateway and first DNS; Dns2, HwAddress and the codes
		// are left out.
		return String.format("ip(%s) netmask(%s) gateway(%s) dns(%s)"
				,IpAddress,Netmask,Gateway,Dns1);
	}


	@Override
	public NetworkState clone() {
		NetworkState ns = new NetworkState();
		ns.IpAddress = IpAddress;
		ns.Netmask = Netmask;
		ns.Gateway = Gateway;
		ns.Dns1 = Dns1;
		ns.Dns2 = Dns2;
		ns.HwAddress = HwAddress;
		ns.reason = reason;
		return ns;
	}

	public boolean isIpConfigFieldsValid() {
		if (TextUtils.isEmpty(IpAddress) || 
				TextUtils.isEmpty(Netmask) ||
				TextUtils.isEmpty(Gateway)  ||
				TextUtils.isEmpty(Dns1)) {
			return false;
		}
		
		try {
			// Parsed only to check format: a non-numeric string throws IllegalArgumentException.
			NetworkUtils.numericToInetAddress(IpAddress);
			NetworkUtils.numericToInetAddress(Netmask);
			NetworkUtils.numericToInetAddress(Gateway);
			NetworkUtils.numericToInetAddress(Dns1);
		} catch (IllegalArgumentException e) {
			return false;
		}
		return true;
	}
}
