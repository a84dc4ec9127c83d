package com.lanbedex.dm.framework.json;

/**
 * Request to create a visit.
 */
public class JSONCreateVisitRequest extends JSONBaseRequest {
}
