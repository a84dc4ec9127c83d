package com.lanbedex.dm.framework.db;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A licensed adult of a provider.
 */
@DatabaseTable(tableName = "licensedAdults")
public class LicensedAdult extends BaseProviderClient {
}
