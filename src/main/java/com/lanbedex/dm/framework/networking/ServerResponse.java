package com.lanbedex.dm.framework.networking;

/**
 * Callback that receives the result of one server call made through HTTPUtil.
 */
public interface ServerResponse {

    void onServerResponse(HTTPResult result);
}
