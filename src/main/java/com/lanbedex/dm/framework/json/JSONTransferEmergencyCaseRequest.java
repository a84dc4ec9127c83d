package com.lanbedex.dm.framework.json;

/**
 * Request to transfer an emergency case to an existing case.
 */
public class JSONTransferEmergencyCaseRequest extends JSONBaseRequest {
}
