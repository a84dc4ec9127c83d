package com.lanbedex.dm.framework.data;

import org.json.JSONObject;

import java.util.Date;

/**
 * A message as the message list shows it.
 */
public interface MessageItem {

    boolean isNew();

    JSONObject getDetails();

    Date getSentDateTime();

    String getTitle();
}
