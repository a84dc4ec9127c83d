/*
 * Holds a single case identifier as an immutable data class.
 */
package com.lanbedex.dm.discussions.networking

data class JSONCase(
    val caseID: String
)
