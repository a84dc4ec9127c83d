/*
 * Holds one profile item and copies it to and from the ProfileV2Item entity, storing the values
 * map as a JSON string. On write, a null ID, item type or summary is stored as an empty string,
 * and type is not copied in either direction.
 */
package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.ProfileV2Item
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ProfileV2ItemData : BaseDMData<ProfileV2Item>() {

    var profileDataID: String? = null
    var profileItemType: String? = null
    var summary: String? = null
    var readOnly: Boolean? = null
    var type: ProfileV2ItemTypeData? = null
    var values: HashMap<String, String> = hashMapOf()
    
    override fun setDetailsFromDBObject(dbObject: ProfileV2Item) {
        this.profileDataID = dbObject.getProfileDataID()
        this.profileItemType = dbObject.getProfileItemType()
        this.summary = dbObject.getSummary()
        this.readOnly = dbObject.getReadOnly()
        val type = object : TypeToken<HashMap<String, String>>() {}.type
        // Gson returns null for a null or empty string, and in that case values becomes an empty
        // map.
        this.values = Gson().fromJson(dbObject.getValues(), type) ?: hashMapOf()
    }

    override fun assignDetailsToDBObject(dbObject: ProfileV2Item) {
        dbObject.setProfileDataID(this.profileDataID ?: "")
        dbObject.setProfileItemType(this.profileItemType ?: "")
        dbObject.setSummary(this.summary ?: "")
        dbObject.setReadOnly(this.readOnly)
        dbObject.setValues(Gson().toJson(this.values))
    }
    
}
