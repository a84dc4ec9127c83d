package com.lanbedex.dm.framework.data;


/**
 * Supplied by the app's DataProvider to the form instance screens, for apps that load the rows
 * their forms belong to (the self-service app supplies none).
 */
public interface XFormRelatableLoader {
}
