/*
 * One document entry in a list, ordered with category headers through DocumentListItem, and its
 * snippet and order can change after creation.
 */
package com.lanbedex.dm.framework.documents

import com.lanbedex.dm.framework.db.Document
import java.util.Date

data class DocumentDataListItem(
    val internalID: Long,
    val title: String,
    val displayDate: String,
    val createdDateTime: Date,
    val documentHeaderID: String,
    val downloadable: Document,
    val categoryCode: String?,
    var snippet: String?,
    override var order: Int,
) : DocumentListItem
