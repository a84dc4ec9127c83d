/*
 * Holds one office record and copies it both ways with the Office database entity, parsing its
 * custom fields from a JSON string through Gson on read and serialising them back on write. The
 * same object also serves a map screen: getLocation builds a DMLocation from the address and
 * coordinates, and the marker label comes from position. toScreenDataMap flattens the fixed and
 * custom fields into one string map.
 */
package com.lanbedex.citizenframeworklib.data.models

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.lanbedex.citizenframeworklib.data.db.Office
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.models.DMLocation
import com.lanbedex.dm.framework.ui.fragments.MapFragment
import com.lanbedex.dm.framework.utils.StringUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class OfficeData(
    var officeID: String,
    var title: String,
    var address: String,
    var latitude: Double?=null,
    var longitude: Double?=null,
    var customData: List<DynamicData>? = null,
    var distance: Float?=null,
    var position: Int = 0): BaseDMData<Office>(), MapFragment.Mappable {

    /**
     * No-argument constructor that starts with an empty ID, title and address, so an instance can
     * exist before setDetailsFromDBObject fills it.
     */
    constructor(): this("", "", "")

    override fun setDetailsFromDBObject(dbObject: Office?) {
        if (dbObject != null) {
            officeID = dbObject.getOfficeID()
            title = dbObject.getTitle()
            address = dbObject.getAddress()

            // Custom data is parsed only when the stored string is non-empty; otherwise the
            // current customData value is kept. The anonymous TypeToken keeps the
            // List<DynamicData> element type that erasure would otherwise drop.
            if (!StringUtil.isNullOrEmpty(dbObject.getCustomData())) {
                customData = Gson().fromJson(dbObject.getCustomData(), object : TypeToken<List<DynamicData>>() {}.type)
            }
            longitude = dbObject.getLongitude()
            latitude = dbObject.getLatitude()
        }
    }

    override fun assignDetailsToDBObject(dbObject: Office?): Unit {
        if (dbObject != null) {
            dbObject.setOfficeID(officeID)
            dbObject.setTitle(title)
            dbObject.setAddress(address)
            // A null customData leaves the entity's stored custom-data string as it is instead of
            // overwriting it.
            if (customData != null)
                dbObject.setCustomData(Gson().toJson(customData))
            dbObject.setLongitude(longitude)
            dbObject.setLatitude(latitude)
        }
    }

    fun toScreenDataMap():HashMap<String, String>{
        var data = hashMapOf(
            "officeID" to officeID,
            "title" to title,
            "address" to address)
        // Custom fields are added after the fixed keys, so a field whose ID is "title" replaces
        // the title entry.
        customData?.forEach { s ->
            data[s.getFieldID()] = s.getValue()
        }
        return data
    }

    override fun getLocation(): DMLocation {
        var location = DMLocation()
        location.setAddress(address)
        location.setLatitude(latitude)
        location.setLongitude(longitude)
        return location
    }

    override fun getMarkerText(context: Context?): String {
        // The label is the position as text, for example position 4 shows "4".
        return this.position.toString()
    }

    override fun getInfoWindow(
        context: Context?,
        layoutInflater: LayoutInflater?, parent: ViewGroup?
    ): View {
        return (TextView(context).also { it.text = title })
    }

    override fun onMarkerClickListener(context: Context?): Boolean {
        return false
    }

    override fun onInfoWindowClickListener(
        position: Int,
        context: Context?,
        callingFragment: Fragment
    ) {

    }

    override fun showMarker(): Boolean {
        return true
    }

}
