@file:JvmName("CaseFactory")

package com.lanbedex.dm.framework.db

/**
 * Builds a new, not yet stored [Case] from the values Kotlin callers name, e.g.
 * `Case(reference = ..., username = ..., showInList = true)`.
 */
fun Case(
    reference: String? = null,
    username: String? = null,
    caseDetailsLoaded: Boolean = false,
    dateAssigned: String? = null,
    showInList: Boolean = false
): Case = Case().also {
    it.reference = reference
    it.username = username
    it.caseDetailsLoaded = caseDetailsLoaded
    it.dateAssigned = dateAssigned
    it.showInList = showInList
}
