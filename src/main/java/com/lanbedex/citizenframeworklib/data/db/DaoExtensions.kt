package com.lanbedex.citizenframeworklib.data.db

import java.sql.SQLException

/**
 * The only row of a query result, or null when there is none. More than one row is an error;
 * context describes the query in that error.
 */
internal fun <T> List<T>.readAtMostOneCheck(context: String): T? {
    return when (size) {
        0 -> null
        1 -> this[0]
        else -> throw SQLException("Error retrieving at most one row for $context - $size rows found.")
    }
}
