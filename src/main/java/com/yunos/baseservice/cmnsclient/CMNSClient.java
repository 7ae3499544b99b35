/*
 * Wraps a bound message service (CmnsClientSDK) that sends messages and reports a device id, and
 * adds broadcast-based message receiving. The constructor starts an asynchronous bind, and
 * sendMessage and getDeviceId reach the service only once onServiceConnected has set sdk; before
 * that or after a disconnect they do nothing or return "false". recMsgByBroadcast and
 * cancleMsgByBroadcast share receiverMap, which keeps each registered receiver under its action
 * string so it can be unregistered later from the same context. redCertFromAssets reads a whole
 * asset as UTF-8 text and does not use the service.
 */
package com.yunos.baseservice.cmnsclient;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK;
import com.yunos.baseservice.cmns_client.sdk.MessageResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class CMNSClient {

	private CmnsClientSDK sdk;
	private Context mContext;
	
	/**
	 * Holds at most one receiver per action string, and an entry exists exactly while that
	 * receiver is registered with mContext through these methods.
	 */
	private HashMap<String,BroadcastReceiver> receiverMap = new HashMap<String,BroadcastReceiver>();
	
	public CMNSClient(Context context) {
		this.mContext = context;
		// Binding is asynchronous, so sdk stays null until onServiceConnected runs.
		mContext.bindService(new Intent("com.yunos.CmnsService"), myServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * A field initializer runs before the constructor body, so this connection is already set when
	 * the constructor passes it to bindService.
	 */
	private ServiceConnection myServiceConnection = new ServiceConnection() {

		@Override
        public void onServiceConnected(ComponentName mName, IBinder mService) {
			 sdk = CmnsClientSDK.Stub.asInterface(mService);
        }

        @Override
        public void onServiceDisconnected(ComponentName mName) {
        	// Cleared so later calls fall back to their not-connected behavior instead of using a
        	// dead binder.
        	sdk = null;
        }

	};
	
	/**
	 * 服务未连接时不发送
	 * @param certInfo 用户证书
	 * @param attriInfo 加密属性
	 */
	public void sendMessage(String certInfo,	String attriInfo,
			String msgId,MessageResult msgResult) {
		if(sdk !=null){
			try {
				// A RemoteException is only printed, and this method returns nothing, so the
				// caller gets no failure signal from it.
				sdk.sendMessage(certInfo, attriInfo, msgId, msgResult);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 从APP的assets中读取证书
	 * @param fileName 证书名
	 * @return 证书内容，读取失败时返回空串
	 */
	public String redCertFromAssets(String fileName){
		// Any exception, including a missing asset, returns the empty string. The asset is closed
		// either way.
		String res="";
		InputStream in = null;
		try{
			in = mContext.getResources().getAssets().open(fileName);
			// The buffer length comes from available(), so an empty asset gives a zero-length
			// buffer and the empty string.
			int length = in.available();
			byte [] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}
	
	/**
	 * 
	 * @return 设备ID，服务未连接或调用失败时返回"false"
	 */
	public String getDeviceId(){
		if(sdk !=null){
			try {
				return sdk.getDeviceId();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// The failure value is the string "false", not null, so callers must compare against that
		// text.
		return "false";
	}
	
	/**
	 * @param myIntent    要接收的消息的key
	 * @param msgHandler  消息接收到时执行的方法
	 * 应用通过调用这个接口，APP来接收CmnsService送下来的消息
	 */
	public void recMsgByBroadcast(final String myIntent,
			final MessageHandler msgHandler) {
		//一个APP只能注册一个myIntent，不能重复注册myIntent
		if(!receiverMap.containsKey(myIntent)){
			BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The handler receives only the intent's extras bundle, not the intent itself.
					if (intent.getAction().equals(myIntent)) {
						msgHandler.onMessage(intent.getExtras());
					}
				}
			};
			receiverMap.put(myIntent, broadcastReceiver);
			IntentFilter appIntentFilter = new IntentFilter();
			appIntentFilter.addAction(myIntent);
			// The receiver is registered on mContext, so cancleMsgByBroadcast must unregister it
			// on the same context.
			mContext.registerReceiver(broadcastReceiver, appIntentFilter);
		}
	}
	
	/**
	 * @param myIntent    要接收的消息的key
	 * 应用通过调用这个接口，将之前注册过的myIntent注销掉
	 */
	public void cancleMsgByBroadcast(final String myIntent) {
        if(receiverMap.containsKey(myIntent)){
        	// The receiver is unregistered before its entry is removed because the map holds the
        	// only reference to it here.
        	mContext.unregisterReceiver(receiverMap.get(myIntent));
        	receiverMap.remove(myIntent);
        }
	}
}
