/*
 * Snapshot of a firm search: loading flag, matched firms, and query.
 */
package com.lanbedex.citizenframeworklib.clearances.firms.search

import com.lanbedex.citizenframeworklib.clearances.firms.FirmListData

data class FirmsSearchState(val searching: Boolean, val results: List<FirmListData>, val query: String)
