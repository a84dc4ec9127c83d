/*
 * Immutable profile data for a user, where only username and reportProperties have no defaults and
 * both may be null.
 */
package com.lanbedex.citizenframeworklib.login

data class UserConfig(
    val username: String?,
    val firstname: String = "",
    val lastname: String = "",
    val tags: List<String> = emptyList(),
    val reportProperties: List<ReportProperty>?
) {
    // comma-separated tags, empty when there are none
    fun getTagsString() = if (tags.isEmpty()) "" else tags.joinToString(",")
}
