/*
 * Base for request bodies that carry a session ID, a device UUID, a request username and a request
 * key.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.core.data.DeviceUtil;

public abstract class JSONBaseRequest {

	private String sID;
	private final String deviceUUID;
	private String requestUsername;
	private String requestKey;
	
	/**
	 * The UUID is captured once per request, so every subclass instance carries it without setting
	 * it.
	 */
	protected JSONBaseRequest() {
		deviceUUID = DeviceUtil.getInstance().getUUID();
	}
	
	public String getsID() {
		return sID;
	}

	public void setsID(String sID) {
		this.sID = sID;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public void setRequestUsername(String requestUsername) {
		this.requestUsername = requestUsername;
	}

	public void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}
}
