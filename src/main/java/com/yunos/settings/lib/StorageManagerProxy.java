/*
 * Sums internal storage across the system, cache and data partitions, plus one fixed storage
 * volume when asked, and reports the totals through a callback. init resets both counters, runs
 * each measure step, which adds into them, then calls onSuccess once on the caller's thread. Free
 * space is counted only for data and the extra volume; system and cache add to the total only.
 */
package com.yunos.settings.lib;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.yunos.settings.AboutApiSetting;

public class StorageManagerProxy {
	private final static String TAG = "StorageManagerProxy";
	protected Context mContext;
	protected AboutApiSetting.StorageCallback mStorageCallback;
	protected boolean countTwoParts = false;
	private long mTotalSize = 0;
	private long mFreeSize = 0;

	public StorageManagerProxy(AboutApiSetting.StorageCallback storageCallback,Context context){
		mStorageCallback = storageCallback;
		mContext = context;
		countTwoParts = false;
	}
	/**
	 * countMoreParts turns on measureOther, which adds the first non-removable volume.
	 */
	public StorageManagerProxy(AboutApiSetting.StorageCallback storageCallback,Context context,boolean countMoreParts){
		mStorageCallback = storageCallback;
		mContext = context;
		countTwoParts = countMoreParts;
	}

	/**
	 * 统计内部存储空间，并通过回调返回总大小和可用大小
	 */
	public void init(){
		// The counters are reset first, so calling init again does not double the sums. For
		// example, system 1 GB, cache 0.5 GB, and data 4 GB with 3 GB free give a total of 5.5 GB
		// and 3 GB free. If StatFs fails on a path, it throws IllegalArgumentException and the
		// callback is not reached.
		mTotalSize = 0;
		mFreeSize = 0;
		YunOSUtils.log(TAG, "countTwoParts------------->" + countTwoParts);
		measureSystem();
		measureCache();
		measureData();
		if (countTwoParts){
			measureOther();
		}
		YunOSUtils.log(TAG,"before report to app, total : " + mTotalSize + " free : " + mFreeSize);
		mStorageCallback.onSuccess(mTotalSize, mFreeSize);
	}

	private void measureData(){
		long DataTotalSize = YunOSUtils.getTotalStorageByPath(Environment
				.getDataDirectory().getPath());
		long DataFreeSize = YunOSUtils.getAvailStorageByPath(Environment
				.getDataDirectory().getPath());
		YunOSUtils.log(TAG,"data total : " + DataTotalSize + " data free : " + DataFreeSize);
		mTotalSize += DataTotalSize;
		mFreeSize += DataFreeSize;
		YunOSUtils.log(TAG, "after measure data, total : " + mTotalSize + " free: " + mFreeSize);
	}

	private void measureSystem(){
		long SystemTotalSize = YunOSUtils.getTotalStorageByPath(Environment.getRootDirectory().getPath());
		YunOSUtils.log(TAG, "system total : " + SystemTotalSize);
		mTotalSize += SystemTotalSize;
		YunOSUtils.log(TAG, "after measure system, total : " + mTotalSize + " free: " + mFreeSize);
	}

	private void measureCache(){
		long CacheTotalSize = YunOSUtils.getTotalStorageByPath(Environment.getDownloadCacheDirectory().getPath());
		YunOSUtils.log(TAG, "Cache total : " + CacheTotalSize);
		mTotalSize += CacheTotalSize;
		YunOSUtils.log(TAG, "after measure cache, total : " + mTotalSize + " free: " + mFreeSize);
	}

	private void measureOther(){
		String  OtherPath = null;
		long OtherTotalSize = 0;
		long OtherFreeSize = 0;
		StorageManager mStorageManager = StorageManager.from(mContext.getApplicationContext());
		StorageVolume[] storageVolumes = mStorageManager.getVolumeList();
		// Only the first non-removable volume in list order is measured; later ones are just
		// logged. If there are none, nothing is added.
		for (StorageVolume volume : storageVolumes){
			if (volume.isRemovable() == false){
				if (OtherPath == null){
					OtherPath = volume.getPath();
				}
				YunOSUtils.log(TAG,"path:is not Removable ======" + " " + volume.getPath());
			}else{
				YunOSUtils.log(TAG,"path:isRemovable ======" + " " + volume.getPath());
			}
		}
		if (OtherPath != null){
			OtherTotalSize = YunOSUtils.getTotalStorageByPath(OtherPath);
			OtherFreeSize = YunOSUtils.getAvailStorageByPath(OtherPath);
			YunOSUtils.log(TAG, OtherPath + " total : " + OtherTotalSize + "  free : " + OtherFreeSize);
			mTotalSize += OtherTotalSize;
			mFreeSize += OtherFreeSize;
			YunOSUtils.log(TAG, "after meature other, total : " + mTotalSize + " free: " + mFreeSize);
		}
	}
}
