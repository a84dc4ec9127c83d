package com.lanbedex.dm.framework.json;

/**
 * Request to delete a visit.
 */
public class JSONDeleteVisitRequest extends JSONBaseRequest {
}
