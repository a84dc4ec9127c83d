package com.lanbedex.citizenframeworklib.dynamic

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest

/**
 * An API request model to retrieve additional related list table data from a dynamic screen.
 * @property screenID ID of the screen the data will be retrieved for.
 * @property relatedType The type of the related entity.
 * @property relatedID The ID of the related entity which the list table data is linked to.
 */
data class JSONListDynamicTableDataRequest(
    val screenID: String,
    val relatedType: String,
    val relatedID: String
) : JSONSelfServiceRequest()
