package com.yunos.settings.lib;

/**
 * State codes passed to notifyPppoeState. The second overload also carries an IP address string.
 */
public interface IPppoeStateCallback {
	public static int CONNECTED = 1;
	public static int DISCONNECTED = 2;
	public static int CONNECT_FAILED = 3;//all failed
	public static int CONNECT_ERR_AUTH_FAIL = 4; //password or username error
	public static int CONNECT_ERR_NO_RESPONSE = 5; //network problem

	public void notifyPppoeState(int state);
	public void notifyPppoeState(int state, String ip);
}
