/*
 * Models one contact event on top of EventData. It copies contact-specific fields to and from the
 * Contact database object and builds the string map used for display. Each sync method first calls
 * the super version for the shared event fields, then handles its own fields. toMap starts from
 * the parent's map and adds or replaces keys with string forms, using empty strings for nulls. The
 * title comes from the stored contact type when a Context is given.
 */
package com.lanbedex.citizenframeworklib.data.models

import android.content.Context
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.db.Contact
import com.lanbedex.dm.core.data.toIntString
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

internal class ContactData : EventData<Contact>() {
    /**
     * SerializedName makes Gson read and write the inherited id and date under the names contactID
     * and contactDate.
     */
    @SerializedName("contactID")
    override var id: String? = null
    @SerializedName("contactDate")
    override var date: String? = null
    var draft = false
    var recordedByFullName: String? = null
    var recordedDateTime: String? = null
    var method: String? = null
    var relatedPeople: Array<String>? = null
    /**
     * Parsed from relatedPeople on first access and then cached, so later assignments to
     * relatedPeople do not change this list.
     */
    val relatedPeoplePersonInfoList: List<PersonInfo> by lazy { parsePeopleToPersonInfoList(relatedPeople) }
    // Client list body text.
    var listCustomBodyText: String? = null
    var location: String? = null
    var locationDescription: String? = null
    var transporterName: String? = null
    var transporterPhoneNumber: String? = null
    var customText: String? = null
    var numberOfAttachments = 0
    var downloadedAttachmentIDs: Array<String> = arrayOf()

    /**
     * With a Context, looks up the contact type in shared preferences and uses its name; with no
     * Context, or no name found, it falls back to the raw type, then to an empty string.
     */
    override fun title(context: Context?): String =
        context?.let {
            CitizenSharedPreferences(it).readContactType(type)?.name
        } ?: type ?: ""

    override fun toMap(context: Context?): HashMap<String, String> {
        val map = super.toMap(context)
        // Replaces any parent value for type with the resolved title, so the map shows the type
        // name when one is found.
        map["type"] = title(context)
        map["contactDate"] = date ?: ""
        map["recordedByFullName"] = recordedByFullName ?: ""
        map["recordedDateTime"] = recordedDateTime ?: ""
        map["method"] = method ?: ""
        map["location"] = location ?: ""
        map["locationDescription"] = locationDescription ?: ""
        map["draft"] = draft.toIntString()
        map["transporterName"] = transporterName ?: ""
        map["transporterPhoneNumber"] = transporterPhoneNumber ?: ""
        map["numberOfAttachments"] = numberOfAttachments.toString()

        // relatedPeople is added only when the parsed list is non-empty, so otherwise the key is
        // absent rather than empty; the value is a Gson JSON array of PersonInfo.
        val relatedPeoplePersonInfoList = relatedPeoplePersonInfoList
        if (!relatedPeoplePersonInfoList.isNullOrEmpty()) {
            map["relatedPeople"] = Gson().toJson(relatedPeoplePersonInfoList)
        }

        return map
    }

    override fun displayLocation(): String? {
        return location
    }

    override fun setDetailsFromDBObject(dbObject: Contact) {
        super.setDetailsFromDBObject(dbObject)

        draft = dbObject.draft
        recordedByFullName = dbObject.recordedByFullName
        recordedDateTime = dbObject.recordedDateTime
        method = dbObject.method
        relatedPeople = dbObject.relatedPeople
        location = dbObject.location
        locationDescription = dbObject.locationDescription
        transporterName = dbObject.transporterName
        transporterPhoneNumber = dbObject.transporterPhoneNumber
        customText = dbObject.customText
        listCustomBodyText = dbObject.listCustomBodyText
        numberOfAttachments = dbObject.numberOfAttachments
        downloadedAttachmentIDs = dbObject.downloadedAttachmentIDs
    }

    override fun assignDetailsToDBObject(dbObject: Contact) {
        super.assignDetailsToDBObject(dbObject)

        dbObject.draft = draft
        dbObject.recordedByFullName = recordedByFullName
        dbObject.recordedDateTime = recordedDateTime
        dbObject.method = method
        dbObject.relatedPeople = relatedPeople
        dbObject.location = location
        dbObject.locationDescription = locationDescription
        dbObject.transporterName = transporterName
        dbObject.transporterPhoneNumber = transporterPhoneNumber
        dbObject.customText = customText
        dbObject.listCustomBodyText = listCustomBodyText
        dbObject.numberOfAttachments = numberOfAttachments
        dbObject.downloadedAttachmentIDs = downloadedAttachmentIDs
    }
}
