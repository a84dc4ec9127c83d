package com.lanbedex.citizenframeworklib.clearances.clearanceList.create

/**
 *  class to hold the view state data
 */
data class CreateClearanceListState(
    val clearanceListId: String,
    val clearanceListName: String,
    val errorText: String,
    val loading: Boolean,
    val createdSuccessfully: Boolean
)
