package com.lanbedex.citizenframeworklib.login

/**
 * A user property of the login response that is reported to analytics, e.g. a region.
 */
data class ReportProperty(
    val name: String = "",
    val value: String = ""
)
