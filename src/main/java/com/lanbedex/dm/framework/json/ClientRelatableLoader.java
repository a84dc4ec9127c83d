package com.lanbedex.dm.framework.json;

/**
 * Loads the objects clients are related to (e.g. cases) for an app that has them. The app's
 * DataProvider supplies it, or null when the app has none.
 */
public interface ClientRelatableLoader {
}
