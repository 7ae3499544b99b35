/*
 * Holds the details of one component update and moves them between processes as a Parcel.
 * writeToParcel and readFromParcel use the same field order, with fileSize last even though it is
 * declared earlier. CREATOR builds an empty instance and fills it through readFromParcel, and
 * UpdateInfo uses that CREATOR for each entry of its component list. A field added to one method
 * must go in the same slot of the other, or every later field is read from the wrong place.
 */
package com.yunos.osupdate.check;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 组件升级信息
 */
public class ComponentUpdateInfo implements Parcelable {
	private String id;

	/**
	 * 应用信息：应用显示的名称
	 */
	private String name;

	/**
	 * 应用信息：应用对应包名
	 */
	private String packageName;

	/**
	 * 应用信息：应用的版本号
	 */
	private int versionCode;

	/**
	 * 应用信息：应用的版本名称
	 */
	private String version;

	/**
	 * Parceled after every other field, not in declaration order.
	 */
	private int fileSize;

	/**
	 * 组件依赖的系统OS版本
	 */
	private String osVersionDepend;

	/**
	 * 组件使用方，如电视管家，messagebox等
	 */
	private String actionUser;

	/**
	 * 升级后对应的动作，比如acp等
	 */
	private String actionMethod;

	/**
	 * 下载地址：
	 */
	private String downloadUrl;

	/**
	 * 更新信息，升级的内容
	 */
	private String updateInfoText;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getOsVersionDepend() {
		return osVersionDepend;
	}

	public void setOsVersionDepend(String osVersionDepend) {
		this.osVersionDepend = osVersionDepend;
	}

	public String getActionUser() {
		return actionUser;
	}

	public void setActionUser(String actionUser) {
		this.actionUser = actionUser;
	}

	public String getActionMethod() {
		return actionMethod;
	}

	public void setActionMethod(String actionMethod) {
		this.actionMethod = actionMethod;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateInfoText() {
		return updateInfoText;
	}

	public void setUpdateInfoText(String updateInfoText) {
		this.updateInfoText = updateInfoText;
	}

	@Override
	public int describeContents() {
		// Zero means the parceled data holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(name);
		out.writeString(packageName);
		// An int sits between the strings here, so reading it with readString on the other side
		// would shift all later fields.
		out.writeInt(versionCode);
		out.writeString(version);
		out.writeString(osVersionDepend);
		out.writeString(actionUser);
		out.writeString(actionMethod);
		out.writeString(downloadUrl);
		out.writeString(updateInfoText);
		// Written last, so readFromParcel must also read it last.
		out.writeInt(fileSize);
	}

	/**
	 * Expects a parcel positioned at data written by writeToParcel; it reads exactly nine strings
	 * and two ints in that order.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readString();
		name = in.readString();
		packageName = in.readString();
		versionCode = in.readInt();
		version = in.readString();
		osVersionDepend = in.readString();
		actionUser = in.readString();
		actionMethod = in.readString();
		downloadUrl = in.readString();
		updateInfoText = in.readString();
		// Matches the final writeInt in writeToParcel.
		fileSize = in.readInt();
	}

	public static final Parcelable.Creator<ComponentUpdateInfo> CREATOR = new Parcelable.Creator<ComponentUpdateInfo>() {

		// Called once per list entry when UpdateInfo reads its component list.
		public ComponentUpdateInfo createFromParcel(Parcel source) {
			ComponentUpdateInfo updateInfo = new ComponentUpdateInfo();
			updateInfo.readFromParcel(source);
			return updateInfo;
		}

		// Every slot of the returned array is null until filled.
		public ComponentUpdateInfo[] newArray(int size) {
			return new ComponentUpdateInfo[size];
		}
	};

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
}
