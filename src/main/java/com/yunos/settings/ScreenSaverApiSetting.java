/*
 * Manages the screen saver: its start delay, kept as milliseconds in a system setting, a folder of
 * png and jpg images on external storage, and launching its preview. getInstance builds one
 * subclass instance by reflection and hands it the context, which every later method reads.
 * addImage checks the source file, creates the folder with ssipCheck and copies into it with
 * copyFile. removeImage and getImagesList work on that same folder.
 */
package com.yunos.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.yunos.settings.lib.BaseClass;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ScreenSaverApiSetting extends BaseClass  {

	private static final String TAG = "ScreenSaverApiSetting";
	private static final String SCREENSAVER_STARTTIME = "screensaver_starttime";
	/**
	 * Worked out once, when the instance is built. If external storage is not mounted at that
	 * moment, the path stays empty for the life of the singleton and addImage throws.
	 */
	private final String SCREEN_SAVER_IMAGES_PATH = hasSdcard() ? "/sdcard/.ScreenSaver/" : "";

	protected Context mContext;

	private static volatile ScreenSaverApiSetting mInstance;
	/**
	 * Double-checked locking on the volatile field builds the instance only once, and only the
	 * first caller's context is kept. If loading or creating the implementation class fails, null
	 * is returned and mInstance stays null, so the next call tries again.
	 */
	public static ScreenSaverApiSetting getInstance(Context context) {
		if (mInstance == null) {
            synchronized (ScreenSaverApiSetting.class) {
                if (mInstance == null) {
					try {
						ScreenSaverApiSetting instance = (ScreenSaverApiSetting) Class.forName(
								"com.yunos.settings.impl.ScreenSaverApiSettingImpl").newInstance();
						if (instance != null) {
							instance.setContext(context);
						}
						mInstance = instance;
					} catch (Exception e) {
						//ignore exception
						e.printStackTrace();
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

	
	/**
	 * Only values from getDefaultTimeList are accepted; any other value returns false and leaves
	 * the setting unchanged. The value is stored in milliseconds, so 300 becomes 300000. A null
	 * argument is not in the list, so it also returns false.
	 */
	public boolean setWaitTime(Integer second) {
		log(TAG,"call setWaitTime " + second);

		List<Integer> dtList = getDefaultTimeList();
		if (dtList.contains(second)) {
			Settings.System.putInt(mContext.getContentResolver(), SCREENSAVER_STARTTIME, second * 1000);
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * @return 屏保等待时间（秒）
	 */
	public int getWaitTime() {
		log(TAG,"call getWaitTime");
		try {
			// Divides the stored milliseconds back to seconds; if the setting was never written, 0
			// is returned.
			return Settings.System.getInt(mContext.getContentResolver(), SCREENSAVER_STARTTIME) / 1000;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	public List<Integer> getDefaultTimeList() {
		log(TAG,"call getDefaultTimeList");
		List<Integer> dtList = new ArrayList<Integer>();
		// Values are in seconds: 2, 5, 10 and 15 minutes, and 864000, which is ten days.
		Integer[] tmpList = new Integer[]{120, 300, 600, 900, 60 * 60 * 24 * 10};
		for ( Integer item: tmpList) {
			dtList.add(item);
		}
		return dtList;
	}

	
	/**
	 * 添加屏保图片，仅支持png、jpg
	 * @param filePath 图片路径
	 * @throws IOException 
	 */
	public boolean addImage(String filePath) throws IOException {
		log(TAG,"call addImage");
		File fileData = new File(filePath);
		if (!fileData.isFile() || !fileData.exists()) {
			return false;
		}
		// This suffix match ignores case, as getImagesList does, and needs no dot.
		if (!fileData.getName().toLowerCase().endsWith("png") && !fileData.getName().toLowerCase().endsWith("jpg")) {
			return false;
		}
		// This check comes after the file tests, so a missing or wrong-type source returns false
		// even when there is no storage.
		if ("".equals(SCREEN_SAVER_IMAGES_PATH)) {
			throw new IOException("SDCard Error!");
		}
		ssipCheck();
		// An existing image with the same name is overwritten, unless it is the file given.
		String newFileName = SCREEN_SAVER_IMAGES_PATH + fileData.getName();
		copyFile(fileData, new File(newFileName));
		return true;
	}
	

	/**
	 * 删除自定义屏保图片 
	 * @param fileName 删除图片名
	 */
	public boolean removeImage(String fileName ) {
		log(TAG,"call removeImage "+fileName);
		// fileName is joined straight onto the folder path, so it must be a bare name, as
		// getImagesList returns.
		File fileData = new File(SCREEN_SAVER_IMAGES_PATH + fileName);
		return deleteFile(fileData);
	}
	
	/**
	 * 显示屏保 
	 */
	public void showScreenSave() {
		log(TAG,"call showScreenSave");
		Intent mIntent = new Intent();
		ComponentName comp = new ComponentName(
				"com.yunos.screensaver",
				"com.yunos.screensaver.Preview");
		mIntent.setComponent(comp);
		mIntent.setAction(Intent.ACTION_VIEW);
		// Starts the preview activity by its explicit component; if that app is not installed,
		// startActivity throws ActivityNotFoundException.
		mContext.startActivity(mIntent);
	}
	
	
	/**
	 * 获取屏保图片列表
	 * 
	 */
	public List<String> getImagesList() {
		// Returns names only, not full paths, so they can be passed to removeImage. If the folder
		// does not exist, listFiles gives null and the list is empty.
		log(TAG,"call getImageList");
		List<String> imagesList = new ArrayList<String>();
		File dir = new File(SCREEN_SAVER_IMAGES_PATH);
		// Unlike addImage, this filter needs the dot, so a file named imagepng is copied by
		// addImage but not listed here.
		File[] childFiles = dir.listFiles(new SuffixAccpetFilter(new String[]{
				".png", ".jpg"
		}));
		
		if (childFiles != null) {
			for (File childFile : childFiles) {
				imagesList.add(childFile.getName());
			}
		}
		return imagesList;
	}

	/**
	 * Both streams are closed in finally, even when reading or writing fails. Data is copied in 5
	 * KB chunks. Nothing is copied onto the same file, since opening the target would empty it.
	 */
	private static void copyFile(File sourceFile, File targetFile) throws IOException {
		if (sourceFile.getCanonicalPath().equals(targetFile.getCanonicalPath())) {
			return;
		}
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			inBuff = new BufferedInputStream(new FileInputStream(sourceFile));
			outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
			byte[] b = new byte[1024 * 5];
			int len;
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			outBuff.flush();
		} finally {
			if (inBuff != null)
				inBuff.close();
			if (outBuff != null)
				outBuff.close();
		}
	}

	private void ssipCheck() {
		// Creates the image folder when it is absent, so copyFile can open its target inside it.
		File ssip = new File(SCREEN_SAVER_IMAGES_PATH);
		if (!ssip.exists()) {
			ssip.mkdir();
		}
	}

	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private boolean deleteFile(File fileData) {
		Boolean flag = false;
		// Only an existing regular file ending in png or jpg, in any case, is deleted. Any other
		// path, or a failed delete, returns false.
		if (fileData.isFile() && fileData.exists() && (fileData.getName().toLowerCase().endsWith("png") || fileData.getName().toLowerCase().endsWith("jpg"))) {
			flag = fileData.delete();
		}
		return flag;
	}

	private class SuffixAccpetFilter implements FileFilter {
		private final String[] mSuffixs;

		public SuffixAccpetFilter(String[] suffixs) {
			mSuffixs = suffixs;
		}

		public boolean accept(File pathname) {
			// Only the file name is lowercased, so every suffix passed in must already be
			// lowercase.
			String filename = pathname.getName().toLowerCase();
			for (String suffix : mSuffixs) {
				if (filename.endsWith(suffix)) {
					return true;
				}
			}
			return false;
		}
	}

}
