/*
 * Maps case status strings to drawable resource IDs, looking each one up once at construction and
 * matching later queries without regard to letter case.
 */
package com.lanbedex.citizenframeworklib.cases

import android.content.Context

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.core.resources.ResourceLoader

import java.util.Locale

class CaseStatusIconResolver(context: Context, val enabled: Boolean, statuses: List<String>) {

    private val defaultIconResID = R.drawable.case_status_default
    private val statusResIDMap = mutableMapOf<String, Int>()

    init {
        statuses.forEach { status ->
            val lowercaseStatus = status.lowercase(Locale.ROOT)
            // A status "Open" looks up drawable case_status_open, with the default icon ID passed
            // as the fallback, so every listed status gets an entry.
            statusResIDMap[lowercaseStatus] = ResourceLoader.getResourceIdentifier(
                context, ResourceLoader.ResourceType.DRAWABLE,
                "case_status_$lowercaseStatus", defaultIconResID
            )
        }
    }

    fun resolve(status: String): Int {
        val lowercaseStatus = status.lowercase(Locale.ROOT)
        // Statuses not given to the constructor get the default icon.
        return statusResIDMap[lowercaseStatus] ?: defaultIconResID
    }
}
