/*
 * Subclasses SoundApiSetting with an empty body, so it inherits all of its behaviour unchanged.
 */
package com.yunos.settings.impl;

import com.yunos.settings.SoundApiSetting;

public class SoundApiSettingImpl extends SoundApiSetting {
}
