package com.lanbedex.dm.framework.db.migrations

/**
 * Both flags default to false, which gives a plain non-key column.
 */
data class DBColumnData(
    val type: String, // one of the DB_TYPE_* constants below
    val name: String,
    val primaryKey: Boolean = false,
    val autoincrement: Boolean = false // only relevant if the column is a primary key, which can be incremented by the DB
) {
    companion object {
        const val DB_TYPE_TEXT = "TEXT"
        const val DB_TYPE_INTEGER = "INTEGER"
    }
}
