/*
 * Carries the result of an update check, which covers whether an update exists, its type, version,
 * download details and a list of per-component updates, and parcels them in one fixed order.
 * Booleans travel as single bytes, 1 for true and 0 for false. The component list is written last
 * with writeTypedList and filled back through ComponentUpdateInfo.CREATOR, so both sides also
 * depend on that class's field order.
 */
package com.yunos.osupdate.check;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级检查后的结果：是否有升级新版本、新版本的信息
 */
public class UpdateInfo implements Parcelable {
	private boolean hasUpdate = false;
	/**
	 * Defaults to 0 until set.
	 */
	private byte updateType = 0;
	private String updateVersion;
	private String downloadUrl;
	private String updateInfoText;
	private int splitNum;
	private String cdn;
	private String packageName;
	private boolean needReboot = false;

	public boolean isHasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public byte getUpdateType() {
		return updateType;
	}

	public void setUpdateType(byte updateType) {
		this.updateType = updateType;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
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

	public int getSplitNum() {
		return splitNum;
	}

	public void setSplitNum(int splitNum) {
		this.splitNum = splitNum;
	}

	public String getCdn() {
		return cdn;
	}

	public void setCdn(String cdn) {
		this.cdn = cdn;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean isNeedReboot() {
		return needReboot;
	}

	public void setNeedReboot(boolean needReboot) {
		this.needReboot = needReboot;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// True becomes byte 1, false byte 0; readFromParcel turns only 1 back into true.
		out.writeByte((byte) (hasUpdate?1:0));
		out.writeByte(updateType);
		out.writeString(updateVersion);
		out.writeString(downloadUrl);
		out.writeString(updateInfoText);
		out.writeInt(splitNum);
		out.writeString(cdn);
		out.writeString(packageName);
		out.writeByte((byte) (needReboot?1:0));
		// Must stay last so it matches readTypedList at the end of readFromParcel.
		out.writeTypedList(componentUpdateInfos);
	}

	public void readFromParcel(Parcel in) {
		// Any byte other than 1, for example 2, reads as false.
		hasUpdate = in.readByte() == 1;
		updateType = in.readByte();
		updateVersion = in.readString();
		downloadUrl = in.readString();
		updateInfoText = in.readString();
		splitNum = in.readInt();
		cdn = in.readString();
		packageName = in.readString();
		needReboot = in.readByte() == 1;
		// Fills the list already held in componentUpdateInfos, so that field must be non-null when
		// this runs.
		in.readTypedList(componentUpdateInfos, ComponentUpdateInfo.CREATOR);
	}

	public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {

		public UpdateInfo createFromParcel(Parcel source) {
			UpdateInfo updateInfo = new UpdateInfo();
			updateInfo.readFromParcel(source);
			return updateInfo;
		}

		public UpdateInfo[] newArray(int size) {
			return new UpdateInfo[size];
		}
	};

	/**
	 * Set at declaration so a fresh instance from createFromParcel has a list for readTypedList to
	 * fill.
	 */
	private List<ComponentUpdateInfo> componentUpdateInfos = new ArrayList<ComponentUpdateInfo>();

	public void addComponentUpdateInfo(ComponentUpdateInfo componentUpdateInfo) {
		componentUpdateInfos.add(componentUpdateInfo);
	}

	/**
	 * Returns the held list itself, so changes made by the caller are what gets parceled.
	 */
	public List<ComponentUpdateInfo> getComponentUpdateInfos() {
		return componentUpdateInfos;
	}

	/**
	 * The given list becomes the one parceled and refilled; later changes to it by the caller show
	 * up here.
	 */
	public void setComponentUpdateInfos(List<ComponentUpdateInfo> componentUpdateInfos) {
		this.componentUpdateInfos = componentUpdateInfos;
	}
}
