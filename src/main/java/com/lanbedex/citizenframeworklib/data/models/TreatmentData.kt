/*
 * Holds one treatment record for a client and converts it between JSON through the Gson key names,
 * a Treatment database object, and the flat map and list-row values for ClientDetailData. Unlike
 * SchoolData, it copies readOnly both ways. The record is read from a Treatment with
 * setDetailsFromDBObject and written back with assignDetailsToDBObject.
 */
package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.Treatment
import com.google.gson.annotations.SerializedName

class TreatmentData : BaseDMData<Treatment>(), ClientDetailData {
    override var listCustomBodyText: String? = null
    override var customData: Array<String>? = null

    /**
     * JSON key "childID" fills clientID.
     */
    @SerializedName("childID")
    override var clientID: String? = null

    /**
     * The treatment's own id comes from JSON key "childTreatmentID" and is also returned by
     * detailID.
     */
    @SerializedName("childTreatmentID")
    private var _treatmentID: String? = null
    var treatmentID
        get() = _treatmentID
        set(treatmentID) {
            _treatmentID = treatmentID
        }

    @SerializedName("name")
    private var _name: String? = null
    var name
        get() = _name
        set(name) {
            _name = name
        }

    @SerializedName("type")
    private var _type: String? = null
    var type
        get() = _type
        set(type) {
            _type = type
        }

    @SerializedName("providedBy")
    private var _providedBy: String? = null
    var providedBy
        get() = _providedBy
        set(providedBy) {
            _providedBy = providedBy
        }

    @SerializedName("startDate")
    private var _startDate: String? = null
    var startDate
        get() = _startDate
        set(startDate) {
            _startDate = startDate
        }

    @SerializedName("endDate")
    private var _endDate: String? = null
    var endDate
        get() = _endDate
        set(endDate) {
            _endDate = endDate
        }

    /**
     * readOnly starts null until setDetailsFromDBObject copies the Treatment's value, which may
     * itself be null.
     */
    override var readOnly: Boolean? = null

    override fun detailID(): String? = this.treatmentID

    override fun listItemTitle(): String? = this.name

    override fun listItemSubtitle(): String? = this.startDate

    /**
     * A missing start date gives "" instead of null.
     */
    override fun listItemSortDate(): String = this.startDate ?: ""

    /**
     * Adds name, type, provider and dates to the ClientDetailData base map, turning nulls into "".
     * treatmentID and readOnly are left out.
     */
    override fun toMap(): HashMap<String, String> {
        val map = super<ClientDetailData>.toMap()
        map["name"] = name ?: ""
        map["type"] = type ?: ""
        map["providedBy"] = providedBy ?: ""
        map["startDate"] = startDate ?: ""
        map["endDate"] = endDate ?: ""
        return map
    }

    /**
     * Copies each listed field, nulls included, so previous values are replaced.
     */
    override fun setDetailsFromDBObject(treatment: Treatment) {
        this.clientID = treatment.clientID
        treatmentID = treatment.treatmentID
        name = treatment.name
        type = treatment.type
        providedBy = treatment.providedBy
        startDate = treatment.startDate
        readOnly = treatment.readOnly
        endDate = treatment.endDate
        listCustomBodyText = treatment.listCustomBodyText
        customData = treatment.customData
    }

    override fun assignDetailsToDBObject(treatment: Treatment) {
        // this@TreatmentData picks this object's values, because inside apply the bare names refer
        // to the Treatment's properties.
        treatment.apply {
            clientID = this@TreatmentData.clientID
            treatmentID = this@TreatmentData.treatmentID
            name = this@TreatmentData.name
            type = this@TreatmentData.type
            providedBy = this@TreatmentData.providedBy
            startDate = this@TreatmentData.startDate
            readOnly = this@TreatmentData.readOnly
            endDate = this@TreatmentData.endDate
            listCustomBodyText = this@TreatmentData.listCustomBodyText
            customData = this@TreatmentData.customData
        }
    }
}
