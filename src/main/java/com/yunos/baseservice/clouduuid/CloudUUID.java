package com.yunos.baseservice.clouduuid;

import android.os.SystemProperties;

/**
 * The device's cloud UUID, kept by the platform in a read-only system property.
 */
public class CloudUUID {
	private static final String PROP_CLOUD_UUID = "ro.yunos.clouduuid";

	public static String getCloudUUID() {
		return SystemProperties.get(PROP_CLOUD_UUID);
	}
}
