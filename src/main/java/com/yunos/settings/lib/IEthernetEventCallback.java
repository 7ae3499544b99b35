package com.yunos.settings.lib;

/**
 * Receives an Ethernet event and the state it left behind.
 */
public interface IEthernetEventCallback {
	public void notifyEthernetEvent(int event, NetworkState netState);
}
