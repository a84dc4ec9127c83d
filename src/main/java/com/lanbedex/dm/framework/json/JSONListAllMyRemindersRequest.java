package com.lanbedex.dm.framework.json;

/**
 * Request for the user's reminders.
 */
public class JSONListAllMyRemindersRequest extends JSONBaseRequest {

}
