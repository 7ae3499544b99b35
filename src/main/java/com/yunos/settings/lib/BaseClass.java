/*
 * Base for the settings singletons: logging through YunOSUtils and an abstract context setter.
 */
package com.yunos.settings.lib;

import android.content.Context;

public abstract class BaseClass {
	public static void log(String head, String msg) {
		YunOSUtils.log(head, msg);
	}
	public abstract void setContext(Context context);
}
