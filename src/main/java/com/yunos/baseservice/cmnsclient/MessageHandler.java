package com.yunos.baseservice.cmnsclient;

import android.os.Bundle;

/**
 * Receives the extras of a message broadcast registered through CMNSClient.recMsgByBroadcast.
 */
public interface MessageHandler {
	public void onMessage(Bundle bundle);
}
