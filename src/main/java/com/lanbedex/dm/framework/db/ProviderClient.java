package com.lanbedex.dm.framework.db;


/**
 * A person living at a provider (a licensed adult or another person), whose full name is built
 * from the name parts.
 */
public interface ProviderClient {

    String getFirstName();

    String getLastName();

    void setFullName(String fullName);
}
