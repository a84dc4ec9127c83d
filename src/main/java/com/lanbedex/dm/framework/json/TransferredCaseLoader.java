package com.lanbedex.dm.framework.json;

/**
 * Loads a case an emergency case was transferred to, for an app that has emergency cases. The
 * app's DataProvider supplies it, or null when the app has none.
 */
public interface TransferredCaseLoader {
}
