package com.lanbedex.dm.framework.json;

/**
 * The configuration's video quality settings (videoQualityConfig). The configuration only keeps
 * them; no caller reads a setting.
 */
public class JSONVideoQuality {
}
