package com.lanbedex.dm.framework.json;

/**
 * Ends the session named by the session ID.
 */
public class JSONLogoutRequest extends JSONBaseRequest {

}
