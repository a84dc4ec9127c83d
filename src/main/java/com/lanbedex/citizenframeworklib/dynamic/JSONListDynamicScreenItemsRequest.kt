package com.lanbedex.citizenframeworklib.dynamic

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest

/**
 * An API request model to retrieve the items of a dynamic screen.
 * @property screenID ID of the screen the items will be retrieved for.
 * @property relatedType The type of the related entity.
 * @property relatedID The ID of the related entity which the items are linked to.
 */
data class JSONListDynamicScreenItemsRequest(
    val screenID: String?,
    val relatedType: String?,
    val relatedID: String?
) : JSONSelfServiceRequest()
