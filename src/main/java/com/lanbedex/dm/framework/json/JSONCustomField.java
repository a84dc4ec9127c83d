package com.lanbedex.dm.framework.json;

/**
 * A custom field of the configuration's customFields map (screen, then field ID). The
 * configuration only keeps the map; no caller reads a field's settings.
 */
public class JSONCustomField {
}
