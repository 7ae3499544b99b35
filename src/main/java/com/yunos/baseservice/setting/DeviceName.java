/*
 * Reads and writes a device name kept in the system settings table under one key, and after each
 * write broadcasts an intent carrying that key and the value read back from settings. It also
 * offers a fixed list of suggested names, the first built from the device model.
 */
package com.yunos.baseservice.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class DeviceName {

	private static final String DEVICE_NAME = "device_name";

	private Context mContext;

	public DeviceName(Context context) {
		mContext = context;
	}

	private static final String BROADCAST_NAME = "SYSTEM_SETTING_CHANGED";

	/**
	 * @return 获取设备名称
	 */
	public String getDeviceName() {
		// Returns null when the setting has never been written.
		return Settings.System.getString(mContext.getContentResolver(), DEVICE_NAME);
	}

	/**
	 * 设置设备名称
	 * 
	 * @param deviceName
	 *            字符串。设备名称。
	 * @throws Exception
	 *             ，设备名称太短
	 */
	public void setDeviceName(String deviceName) throws Exception {
		// A null argument fails here with a NullPointerException; only the empty string reaches
		// the explicit Exception.
		if (deviceName.length() < 1)
			throw new Exception("deviceName is too short!");
		Settings.System.putString(mContext.getContentResolver(), DEVICE_NAME, deviceName);
		// Must follow putString, because the broadcast reads the value back from settings.
		sendBroadCast();
	}

	/**
	 * @return 获取设备名称列表
	 */
	public List<String> getDeviceNameList() {
		List<String> dnList = new ArrayList<String>();
		String[] tmpList = { "我的" + Build.MODEL, "主卧", "次卧", "客厅", "厨房", "办公室" };
		for (String item : tmpList) {
			dnList.add(item);
		}

		return dnList;
	}

	/**
	 * 广播命令
	 */
	private void sendBroadCast() {
		Intent intent_broadcast = new Intent();
		intent_broadcast.setAction(BROADCAST_NAME);
		intent_broadcast.putExtra("CHANGE_WHERE", DEVICE_NAME);
		// The extra holds what settings now return, not the argument passed to setDeviceName.
		intent_broadcast.putExtra(DEVICE_NAME, Settings.System.getString(mContext.getContentResolver(), DEVICE_NAME));
		mContext.sendBroadcast(intent_broadcast);
	}

}
