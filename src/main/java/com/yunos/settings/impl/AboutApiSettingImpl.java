/*
 * Subclasses AboutApiSetting with an empty body, so it inherits all of its behaviour unchanged.
 */
package com.yunos.settings.impl;

import com.yunos.settings.AboutApiSetting;

public class AboutApiSettingImpl extends AboutApiSetting {
}
