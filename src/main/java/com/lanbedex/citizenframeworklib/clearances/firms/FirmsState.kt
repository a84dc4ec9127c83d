/*
 * Holds the firm list shown and whether loading has finished.
 */
package com.lanbedex.citizenframeworklib.clearances.firms

data class FirmsState(val firms: List<FirmListData>, val loaded: Boolean)
