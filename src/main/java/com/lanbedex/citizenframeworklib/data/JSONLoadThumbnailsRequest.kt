/*
 * Request body listing the people whose thumbnails are to be loaded.
 */
package com.lanbedex.citizenframeworklib.data

import com.lanbedex.dm.framework.json.JSONBaseRequest

data class JSONLoadThumbnailsRequest(
    val people: List<ThumbnailPerson>,
) : JSONBaseRequest()
