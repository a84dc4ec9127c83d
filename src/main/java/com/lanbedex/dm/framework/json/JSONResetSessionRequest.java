package com.lanbedex.dm.framework.json;

/**
 * Keeps the session alive.
 */
public class JSONResetSessionRequest extends JSONBaseRequest {

}
