/*
 * Holds the definition of a profile item type and copies it field by field to and from the
 * ProfileV2ItemType entity. Reading keeps nulls as they come, while writing replaces a null order,
 * details-screen flag or form type ID with a fixed default.
 */
package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.ProfileV2ItemType

class ProfileV2ItemTypeData() : BaseDMData<ProfileV2ItemType>() {

    var profileItemType: String? = null
    var order: Int? = null
    var title: String? = null
    var retrieveDataForDetailsScreenInd: Boolean? = null
    var tags: Array<String>? = null
    var updateScript: String? = null
    var formTypeID: Long? = null
    var confirmationAlertText: String? = null
    
    override fun setDetailsFromDBObject(dbObject: ProfileV2ItemType) {
        this.profileItemType = dbObject.getProfileItemType()
        this.order = dbObject.getOrder()
        this.title = dbObject.getTitle()
        this.retrieveDataForDetailsScreenInd = dbObject.isRetrieveDataForDetailsScreenInd()
        this.tags = dbObject.getTags()
        this.updateScript = dbObject.getUpdateScript()
        this.formTypeID = dbObject.getFormTypeID()
        this.confirmationAlertText = dbObject.getConfirmationAlertText()
    }

    override fun assignDetailsToDBObject(dbObject: ProfileV2ItemType) {
        dbObject.setProfileItemType(this.profileItemType)
        // A null order is stored as 0, the flag as false and formTypeID as -1L; the other nullable
        // fields pass through unchanged.
        dbObject.setOrder(this.order ?: 0)
        dbObject.setTitle(this.title)
        dbObject.setRetrieveDataForDetailsScreenInd(retrieveDataForDetailsScreenInd ?: false)
        dbObject.setTags(this.tags)
        dbObject.setUpdateScript(this.updateScript)
        dbObject.setFormTypeID(this.formTypeID ?: -1L)
        dbObject.setConfirmationAlertText(this.confirmationAlertText)
    }

}
