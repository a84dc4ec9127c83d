/*
 * Holds one school attendance record for a client and converts it between three forms: JSON
 * through the Gson key names on its fields, a School database object, and the flat string map and
 * list-row values that ClientDetailData asks for. setDetailsFromDBObject fills this object from a
 * School, and assignDetailsToDBObject writes the same fields back. The list methods show the
 * school name and start date.
 */
package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.School
import com.google.gson.annotations.SerializedName

class SchoolData : BaseDMData<School>(), ClientDetailData {
    override var listCustomBodyText: String? = null
    override var customData: Array<String>? = null
    /**
     * JSON key "childID" fills clientID, so the client that owns the record arrives under that
     * name.
     */
    @SerializedName("childID")
    override var clientID: String? = null
    /**
     * Gson reads and writes these private backing fields, so the JSON key names are placed on
     * them, and the public properties only pass values through.
     */
    @SerializedName("schoolAttendanceID")
    private var _schoolID: String? = null
    var schoolID
        get() = _schoolID
        set(schoolID) {
            _schoolID = schoolID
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
    @SerializedName("beginGrade")
    private var _beginGrade: String? = null
    var beginGrade
        get() = _beginGrade
        set(beginGrade) {
            _beginGrade = beginGrade
        }
    @SerializedName("endGrade")
    private var _endGrade: String? = null
    var endGrade
        get() = _endGrade
        set(endGrade) {
            _endGrade = endGrade
        }
    @SerializedName("address")
    private var _address: String? = null
    var address
        get() = _address
        set(address) {
            _address = address
        }
    @SerializedName("comments")
    private var _comments: String? = null
    var comments
        get() = _comments
        set(comments) {
            _comments = comments
        }

    /**
     * readOnly starts false, and neither copy method reads or writes it, so loading from a School
     * leaves it false.
     */
    override var readOnly: Boolean? = false

    override fun detailID(): String? = this.schoolID

    override fun listItemTitle(): String? = this.name

    override fun listItemSubtitle(): String? = this.startDate

    /**
     * A missing start date becomes "", so the sort key is never null.
     */
    override fun listItemSortDate(): String = this.startDate ?: ""

    /**
     * Starts from the map built by ClientDetailData's toMap, then adds the display fields with
     * nulls turned into "", so each of these keys is always present. Keys set here replace any key
     * of the same name from the base map. schoolID and readOnly are not added.
     */
    override fun toMap(): HashMap<String, String> {
        val map = super<ClientDetailData>.toMap()
        map["name"] = name ?: ""
        map["type"] = type ?: ""
        map["startDate"] = startDate ?: ""
        map["endDate"] = endDate ?: ""
        map["beginGrade"] = beginGrade ?: ""
        map["endGrade"] = endGrade ?: ""
        map["address"] = address ?: ""
        map["comments"] = comments ?: ""
        return map
    }

    /**
     * Overwrites every listed field with the School's value, nulls included, so values set earlier
     * do not survive a reload.
     */
    override fun setDetailsFromDBObject(school: School) {
        this.clientID = school.clientID
        schoolID = school.schoolID
        name = school.name
        type = school.type
        startDate = school.startDate
        endDate = school.endDate
        beginGrade = school.beginGrade
        endGrade = school.endGrade
        address = school.address
        comments = school.comments
        listCustomBodyText = school.listCustomBodyText
        customData = school.customData
    }

    /**
     * Inside apply, bare names resolve to the School's own properties, so this@SchoolData is
     * needed to read the source values. Without it, each field would be assigned to itself.
     */
    override fun assignDetailsToDBObject(school: School) {
        school.apply {
            clientID = this@SchoolData.clientID
            schoolID = this@SchoolData.schoolID
            name = this@SchoolData.name
            type = this@SchoolData.type
            startDate = this@SchoolData.startDate
            endDate = this@SchoolData.endDate
            beginGrade = this@SchoolData.beginGrade
            endGrade = this@SchoolData.endGrade
            address = this@SchoolData.address
            comments = this@SchoolData.comments
            listCustomBodyText = this@SchoolData.listCustomBodyText
            customData = this@SchoolData.customData
        }
    }
}
