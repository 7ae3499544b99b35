/*
 * Holds the mount path given at construction, plus a volume label, UUID and device type that
 * ExStorageManager fills in afterwards through initExStorageInfo. Until that call, those three
 * fields stay null.
 */
package com.yunos.baseservice.exStorage;

public class ExStorageInfo {

	public static final String TYPE_SD_CARD = "SD_CARD";
	public static final String TYPE_USB_DEVICE = "USB_DEVICE";
    
    private String volume_label;
    private String mount_path;
    private String deviceUUID;
    private String deviceType;
    protected void initExStorageInfo(String vlable, String uuid, String devType){
        volume_label = vlable;
        deviceUUID = uuid;
        deviceType = devType;
    }
    
    public ExStorageInfo(String path) {
        mount_path = path;
    }
    
    /**
     * An empty label is returned as null, so callers check for a single "no label" value.
     */
    public String getLabel() {
        if(volume_label.isEmpty())
            return null;
        else
            return volume_label;
    }
    
    public String getPath() {
        return mount_path;
    }
    
    public String getDeviceUUID() {
        return deviceUUID;
    }
    
    public String getDeviceType() {
        return deviceType;
    }
}
