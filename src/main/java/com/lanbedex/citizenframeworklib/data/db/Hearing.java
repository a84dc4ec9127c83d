/*
 * Maps the Hearing table onto Event's fields and adds no columns of its own.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Hearing")
public class Hearing extends Event {
}
