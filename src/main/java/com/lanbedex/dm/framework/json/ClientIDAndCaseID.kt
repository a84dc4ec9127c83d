package com.lanbedex.dm.framework.json

/**
 * ClientIDAndCaseID
 */
data class ClientIDAndCaseID(
    val clientID: String,
    var caseID: String?,
)
