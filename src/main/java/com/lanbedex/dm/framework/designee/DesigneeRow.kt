package com.lanbedex.dm.framework.designee

/**
 * One designee as listed by [DesigneeLoader.listDesignees]: the case worker's details, with the
 * designation dates already formatted for display.
 */
data class DesigneeRow(
    val internalID: Long,
    val fullName: String?,
    val userName: String?,
    val dateFormatted: String,
    val comments: String,
    val landlinePhoneNumber: String?,
    val mobilePhoneNumber: String?,
    val emailAddress: String?
)
