package com.lanbedex.dm.framework.json;

/**
 * Request to update a visit.
 */
public class JSONUpdateVisitRequest extends JSONBaseRequest {
}
