/*
 * Subclasses ScreenSaverApiSetting with an empty body, so it inherits all of its behaviour
 * unchanged.
 */
package com.yunos.settings.impl;

import com.yunos.settings.ScreenSaverApiSetting;

public class ScreenSaverApiSettingImpl extends ScreenSaverApiSetting {
}
