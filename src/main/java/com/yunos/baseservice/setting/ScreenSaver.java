package com.yunos.baseservice.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScreenSaver {

	private static final String SCREENSAVER_STARTTIME = "screensaver_starttime";
	/**
	 * 壁纸存储path变量赋值
	 */
	private final String SCREEN_SAVER_IMAGES_PATH = hasSdcard() ? "/sdcard/.ScreenSaver/"
			: "";

	private Context mContext;

	public ScreenSaver(Context context) {
		mContext = context;
	}

	/**
	 * 设置进入屏保前设备空闲时间
	 * 
	 * @param integer
	 *            ，进入屏保前设备空闲时间，单位秒。
	 */
	public Boolean setWaitTime(Integer integer) {
		List<Integer> dtList = getDefaultTimeList();
		// Only values from getDefaultTimeList are accepted; null or any other value returns false
		// and leaves the setting unchanged.
		if (dtList.contains(integer)) {
			Settings.System.putInt(mContext.getContentResolver(),
			        SCREENSAVER_STARTTIME, integer * 1000);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return 获取进入屏保的默认时间列表
	 */
	public List<Integer> getDefaultTimeList() {
		List<Integer> dtList = new ArrayList<Integer>();
		// Values are in seconds; 864000 seconds is 10 days.
		Integer[] tmpList = { 120, 300, 600, 900, 864000 };
		for (Integer item : tmpList) {
			dtList.add(item);
		}
		return dtList;

	}

	/**
	 * 添加屏保壁纸
	 * 
	 * @param filePath
	 *            字符串，图片文件的存放路径
	 * @return 成功返回ture，失败返回false
	 * @throws IOException
	 *             ，SDCard错误时
	 */
	public Boolean addImage(String filePath) throws IOException {
		File fileData = new File(filePath);
		if (fileData.isFile() && fileData.exists()) {
			// The name is lowercased as in getImagesList, but no dot is required, so a name
			// ending in "xpng" passes.
			if (!fileData.getName().toLowerCase().endsWith("png")
			        && !fileData.getName().toLowerCase().endsWith("jpg")) {
				return false;
			} else {
				if ("".equals(SCREEN_SAVER_IMAGES_PATH)) {
					throw new IOException("SDCard Error!");
				} else {
					// The folder must exist before the copy, since FileOutputStream cannot create
					// missing parent folders; mkdir creates only the last level.
					ssipCheck();
					String newFileName = SCREEN_SAVER_IMAGES_PATH
					        + fileData.getName();
					// A file of the same name already in the folder is overwritten, unless it is
					// the file given.
					copyFile(fileData, new File(newFileName));
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 删除屏保壁纸
	 * 
	 * @param fileName
	 *            字符串，图片文件名
	 * @return 成功返回ture，失败返回false
	 */
	public Boolean removeImage(String fileName) {
		// The name is appended to the folder path exactly as given.
		File fileData = new File(this.SCREEN_SAVER_IMAGES_PATH + fileName);
		return deleteFile(fileData);
	}

	/**
	 * 屏保预览
	 */
	public void preview() {
		Intent mIntent = new Intent();
		mIntent.setClassName("com.yunos.screensaver",
		        "com.yunos.screensaver.Preview");
		mContext.startActivity(mIntent);
	}

	/**
	 * @return 获取当前已存在的图片
	 */
	public List<String> getImagesList() {
		List<String> imagesList = new ArrayList<String>();
		File dir = new File(this.SCREEN_SAVER_IMAGES_PATH);
		// listFiles returns null when the folder is missing or unreadable; an empty list is
		// returned then.
		File[] childFiles = dir.listFiles(new SuffixAccpetFilter(new String[] {
		        ".png", ".jpg" }));
		if (childFiles != null) {
			for (File childFile : childFiles) {
				imagesList.add(childFile.getName());
			}
		}
		return imagesList;
	}

	/**
	 * 复制单个文件 sourceFile 原始文件 targetFile 目标文件
	 * 
	 * @param sourceFile
	 *            原始文件
	 * @param targetFile
	 *            目标文件
	 */
	private static void copyFile(File sourceFile, File targetFile)
	        throws IOException {
		// Opening the target would empty a source that is the same file.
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

	/**
	 * 判断文件夹是否存在，不存在则创建
	 */
	private void ssipCheck() {
		File ssip = new File(this.SCREEN_SAVER_IMAGES_PATH);
		if (!ssip.exists()) {
			ssip.mkdir();
		}
	}

	/**
	 * 判断是否包含SDCard
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
		        Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * 删除制定文件
	 * 
	 * @param fileData
	 *            指定文件
	 */
	private boolean deleteFile(File fileData) {
		Boolean flag = false;
		// Only files ending in png or jpg, in any case, are removed. The result is what delete()
		// returned.
		if (fileData.isFile() && fileData.exists()) {
			if (fileData.getName().toLowerCase().endsWith("png")
			        || fileData.getName().toLowerCase().endsWith("jpg")) {
				flag = fileData.delete();
			}
		}
		return flag;
	}

	private class SuffixAccpetFilter implements FileFilter {
		private final String[] mSuffixs;

		/**
		 * 构造方法
		 * 
		 * @param suffixs
		 *            确定接受的文件后缀名
		 */
		public SuffixAccpetFilter(String[] suffixs) {
			this.mSuffixs = suffixs;
		}

		public boolean accept(File pathname) {
			// Lowercased so names ending in ".PNG" or ".JPG" also match.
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
