/*
 * Adapts the shared event model to hearings. The JSON keys hearingID and hearingDate fill the
 * generic id and date, and a location map travels with them. The base class copies its own fields
 * first, then location is stored on the Hearing row as a JSON string.
 */
package com.lanbedex.citizenframeworklib.data.models

import android.content.Context
import androidx.annotation.Keep
import com.lanbedex.citizenframeworklib.data.db.Hearing
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

@Keep
class HearingData : EventData<Hearing>() {

    @SerializedName("hearingID")
    override var id: String? = null

    @SerializedName("hearingDate")
    override var date: String? = null

    var location: HashMap<String, String> = HashMap()

    override fun title(context: Context?): String {
        val lookup = CodeLookupCollection.getInstance()
        // The event type code is resolved through the DMHearingType code table to get the display
        // title.
        return lookup.get("DMHearingType", type).value
    }

    override fun toMap(context: Context?): HashMap<String, String> {
        val hashMap = super.toMap(context)
        hashMap["hearingDate"] = date ?: ""
        // Only the address part of location is exposed, under the key "location".
        hashMap["location"] = location["address"] ?: ""
        return hashMap
    }

    public override fun setDetailsFromDBObject(dbObject: Hearing) {
        super.setDetailsFromDBObject(dbObject)

        val hashMapType = object : TypeToken<HashMap<String, String>>() {}.type
        this.location = Gson().fromJson<HashMap<String, String>>(dbObject.location, hashMapType) ?: HashMap()
    }

    public override fun assignDetailsToDBObject(dbObject: Hearing) {
        super.assignDetailsToDBObject(dbObject)
        dbObject.location = Gson().toJson(location)
    }

    override fun displayLocation(): String? {
        return location["address"]
    }
}
