package com.lanbedex.citizenframeworklib.dynamic

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest

/**
 * Request used to update actual data for a specific dynamic screen table.
 * @property screenID ID of the screen the data will be updated for.
 * @property relatedType The type of the related entity.
 * @property relatedID The ID of the related entity which the data is linked to.
 * @property data Field values of the edit screen form.
 */
data class JSONUpdateDynamicTableRequest(
    val screenID: String,
    val relatedType: String,
    val relatedID: String,
    val data: Map<String, String>
) : JSONSelfServiceRequest()
