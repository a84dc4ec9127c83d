/*
 * List header for one document category, and order gives its position in the list.
 */
package com.lanbedex.dm.framework.documents

data class DocumentCategoryHeader(
    val categoryCode: String,
    val label: String,
    override var order: Int,
) : DocumentListItem
