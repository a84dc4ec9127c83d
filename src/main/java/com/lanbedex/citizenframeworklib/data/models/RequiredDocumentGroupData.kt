/*
 * Holds one heading that groups required documents, copied to and from a RequiredDocumentGroup
 * row; its groupID is the value that RequiredDocumentData.groupID points to.
 */
package com.lanbedex.citizenframeworklib.data.models

import android.content.Context

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.db.RequiredDocumentGroup

class RequiredDocumentGroupData: BaseDMData<RequiredDocumentGroup>() {

    var internalID: Long? = null
    var groupID: String? = null
    var title: String? = null
    var order: Int? = null

    /**
     * Passes the title and the caller's count into the group-title resource string.
     */
    fun formattedTitle(context: Context, count: Int): String {
        return context.getString(R.string.required_documents_group_title, title, count)
    }

    override fun setDetailsFromDBObject(requiredDocumentGroup: RequiredDocumentGroup) {
        internalID = requiredDocumentGroup.internalID
        groupID = requiredDocumentGroup.groupID
        title = requiredDocumentGroup.title
        order = requiredDocumentGroup.order
    }

    override fun assignDetailsToDBObject(requiredDocumentGroup: RequiredDocumentGroup) {
        requiredDocumentGroup.groupID = groupID
        requiredDocumentGroup.title = title
        // A null order is stored as 0; internalID is never written back.
        requiredDocumentGroup.order = order ?: 0
    }
}
