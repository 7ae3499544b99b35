/*
 * Shared helpers: debug logging under one fixed tag, and free and total byte counts, read through
 * StatFs, for the file system that holds a path.
 */
package com.yunos.settings.lib;

import android.os.StatFs;
import android.util.Log;

public class YunOSUtils {
	private static String YunosUtils_TAG = "YunosUtils";
	private static final String TVSETTINGS_TAG = "TvSettings";
	public static void log(String head, String msg) {
		Log.d(TVSETTINGS_TAG, head + " - " + msg);
	}



	/**
	 * 得到一个路径所在磁盘的可用存储空间
	 * 
	 * @param path
	 *            实际存在的一个路径
	 * @return 可用字节数
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailStorageByPath(String path) {
		// A null path gives 0 instead of reaching StatFs.
		if (path == null) {
			return 0;
		}
		StatFs stat = new StatFs(path);
		// The cast widens before the multiply, so 4096-byte blocks times 1,000,000 blocks gives
		// 4,096,000,000 instead of overflowing int.
		long freeStorage = (long) stat.getBlockSize() * stat.getAvailableBlocks();
		log(YunosUtils_TAG,"path[" + path + "]");
		log(YunosUtils_TAG,"freeStorage=blockSize*availableBlocks[" + freeStorage + 
				"=" + stat.getBlockSize() + "*" + stat.getAvailableBlocks() +"]");
		return freeStorage;
	}
	
	/**
	 * 得到一个路径所在磁盘的总存储空间
	 * 
	 * @param path
	 *            实际存在的一个路径
	 * @return 总字节数
	 */
	@SuppressWarnings("deprecation")
	public static long getTotalStorageByPath(String path) {
		if (path == null) {
			return 0;
		}
		StatFs stat = new StatFs(path);
		// Uses the same widening as the free count, with all blocks in place of available ones.
		long totalStorage = (long) stat.getBlockSize() * stat.getBlockCount();
		log(YunosUtils_TAG,"path[" + path + "]");
		log(YunosUtils_TAG,"totalStorage=blockSize*totalBlocks[" + totalStorage + 
				"=" + stat.getBlockSize() + "*" + stat.getBlockCount() +"]");
		return totalStorage;
	}
	
}
