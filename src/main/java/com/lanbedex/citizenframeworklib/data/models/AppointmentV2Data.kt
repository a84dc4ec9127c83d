/*
 * Appointment model that extends the shared event data with a location map, a URL and the party
 * who cancelled. It moves these between itself and the AppointmentV2 database row. The location
 * map is kept in the row as a JSON string, read and written with Gson.
 */
package com.lanbedex.citizenframeworklib.data.models

import android.content.Context
import com.lanbedex.citizenframeworklib.data.db.AppointmentV2
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class AppointmentV2Data: EventData<AppointmentV2>() {

    @SerializedName("appointmentID")
    override var id: String? = null

    @SerializedName("appointmentDate")
    override var date: String? = null

    /**
     * The title is the code lookup value for type in the DMAppointmentType list; the context is
     * not used.
     */
    override fun title(context: Context?): String? {
        return CodeLookupCollection.getInstance().get("DMAppointmentType", type).value
    }

    var cancelledBy : String? = null
    var location = hashMapOf<String, String>()
    var url: String? = null

    override fun toMap(context: Context?): HashMap<String, String> {
        return super.toMap(context).apply {
            put("appointmentDate", date ?: "")
            put("location", location["address"] ?: "")
            put("url", url ?: "")
            put("cancelledBy", cancelledBy ?: "")
        }
    }

    override fun setDetailsFromDBObject(dbObject: AppointmentV2) {
        super.setDetailsFromDBObject(dbObject)
        url = dbObject.url
        cancelledBy = dbObject.cancelledBy

        // If Gson parses the stored string to null, as it does for a null column, an empty map is
        // used instead.
        location = Gson().fromJson(dbObject.location, object : TypeToken<HashMap<String, String>>() {}.type) ?: hashMapOf()
    }

    override fun assignDetailsToDBObject(dbObject: AppointmentV2) {
        super.assignDetailsToDBObject(dbObject)
        dbObject.url = url
        dbObject.cancelledBy = cancelledBy

        dbObject.location = Gson().toJson(location)
    }

    override fun displayLocation(): String? {
        // A missing or blank address falls back to the URL; for example, an address of "  " with a
        // url set returns the url.
        return if (location["address"].isNullOrBlank()) {
            url
        } else {
            location["address"]
        }
    }

}
