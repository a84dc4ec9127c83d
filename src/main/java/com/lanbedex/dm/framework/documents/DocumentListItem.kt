package com.lanbedex.dm.framework.documents

/**
 * A row of the document list: a category header or a document. The list is shown in [order],
 * which can be reassigned after the rows are created.
 */
interface DocumentListItem {
    var order: Int
}
