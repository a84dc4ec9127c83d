/*
 * Wraps one child immunization record for the client detail list and for storage. The JSON keys
 * childImmunizationID and childID feed immunizationID and clientID. The type becomes the list
 * title, and the date serves as both the subtitle and the sort key. The two DB methods copy the
 * same seven fields in opposite directions, so a field added to one must be added to the other.
 */
package com.lanbedex.citizenframeworklib.data.models

import androidx.annotation.Keep
import com.lanbedex.citizenframeworklib.data.db.Immunization
import com.google.gson.annotations.SerializedName

@Keep
class ImmunizationData : BaseDMData<Immunization>(), ClientDetailData {

    @SerializedName("childImmunizationID")
    var immunizationID: String? = null

    @SerializedName("childID")
    override var clientID: String? = null

    var type: String? = null

    var immunizationDate: String? = null

    override var readOnly: Boolean? = null

    override var listCustomBodyText: String? = null

    override var customData: Array<String>? = null

    override fun detailID(): String? = immunizationID

    override fun listItemTitle(): String? {
        return type
    }

    override fun listItemSubtitle(): String? {
        return immunizationDate
    }

    /**
     * A null date falls back to an empty string, so the sort key is never null.
     */
    override fun listItemSortDate(): String = immunizationDate ?: ""

    override fun toMap(): HashMap<String, String> {
        // The explicit super picks the ClientDetailData default map, and type and date are added
        // to it.
        val hashMap = super<ClientDetailData>.toMap()
        hashMap["type"] = type ?: ""
        hashMap["immunizationDate"] = immunizationDate ?: ""
        return hashMap
    }

    public override fun setDetailsFromDBObject(immunization: Immunization) {
        immunizationID = immunization.immunizationID
        clientID = immunization.clientID
        type = immunization.type
        immunizationDate = immunization.immunizationDate
        readOnly = immunization.readOnly
        listCustomBodyText = immunization.listCustomBodyText
        customData = immunization.customData
    }

    public override fun assignDetailsToDBObject(immunization: Immunization) {
        immunization.immunizationID = immunizationID
        immunization.clientID = clientID
        immunization.type = type
        immunization.immunizationDate = immunizationDate
        immunization.readOnly = readOnly
        immunization.listCustomBodyText = listCustomBodyText
        immunization.customData = customData
    }
}
