package com.lanbedex.dm.framework.db;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Another person living at a provider.
 */
@DatabaseTable(tableName = "othersInHome")
public class OtherPerson extends BaseProviderClient {
}
