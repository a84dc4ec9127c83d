package com.lanbedex.dm.framework.upload;

/**
 * A local object that is uploaded to the server: its local ID and, once the server has it, the ID
 * the server gave it.
 */
public interface Uploadable {

    long getInternalID();

    String getSORID();

    void setSORID(String sorID);
}
