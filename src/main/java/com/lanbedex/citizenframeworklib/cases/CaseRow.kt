/*
 * Holds one case list row: the source case plus its heading, subtitle and body text.
 */
package com.lanbedex.citizenframeworklib.cases

import com.lanbedex.citizenframeworklib.data.models.CaseData

data class CaseRow(
    val originalData: CaseData,
    val heading: String?,
    val subtitle: String?,
    val body: CharSequence?)
