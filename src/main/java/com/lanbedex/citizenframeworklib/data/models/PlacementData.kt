/*
 * Holds one placement record for a client, copying its fields to and from the Placement entity and
 * exposing list-display values through ClientDetailData. Gson fills it from JSON, where the
 * client's key is childID. The list title is resolved from providerType through the DMProviderType
 * code lookup, and the start date serves as both the subtitle and the sort key.
 */
package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.Placement
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.google.gson.annotations.SerializedName

class PlacementData() : BaseDMData<Placement>(),
    ClientDetailData {

    /**
     * Gson reads and writes this property under the JSON key childID.
     */
    @SerializedName("childID")
    override var clientID: String? = null

    override var readOnly: Boolean? = false

    override var listCustomBodyText: String? = null

    override var customData: Array<String>? = null

    var providerType: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var providerAddress: String? = null
    var name: String? = null
    var placementID: String? = null

    override fun detailID(): String? {
        return placementID
    }

    override fun listItemTitle(): String? {
        return CodeLookupCollection.getInstance().get("DMProviderType", providerType).getValue()
    }

    override fun listItemSubtitle(): String? {
        return startDate
    }

    /**
     * A null start date sorts as an empty string.
     */
    override fun listItemSortDate(): String {
        return startDate?:""
    }

    /**
     * Starts from the parent map and adds five placement fields, turning each null into an empty
     * string, for example a missing endDate becomes "" under "endDate".
     */
    override fun toMap(): HashMap<String, String> {
        var data = super.toMap()
        data["providerType"] = providerType?:""
        data["startDate"] = startDate?:""
        data["endDate"] = endDate?:""
        data["providerAddress"] = providerAddress?:""
        data["name"] = name?:""
        return data
    }

    /**
     * Copies nine fields; readOnly is not read here, nor written in assignDetailsToDBObject.
     */
    public override fun setDetailsFromDBObject(placement: Placement) {
        clientID = placement.getClientID()
        placementID = placement.getPlacementID()
        providerType = placement.getProviderType()
        startDate = placement.getStartDate()
        providerAddress = placement.getProviderAddress()
        name = placement.getName()
        endDate = placement.getEndDate()
        listCustomBodyText = placement.getListCustomBodyText()
        customData = placement.getCustomData()
    }

    public override fun assignDetailsToDBObject(placement: Placement) {
        placement.setClientID(clientID)
        placement.setPlacementID(placementID)
        placement.setProviderType(providerType)
        placement.setStartDate(startDate)
        placement.setProviderAddress(providerAddress)
        placement.setName(name)
        placement.setEndDate(endDate)
        placement.setListCustomBodyText(listCustomBodyText)
        placement.setCustomData(customData)
    }
}
