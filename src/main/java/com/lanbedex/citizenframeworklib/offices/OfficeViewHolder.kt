/*
 * Shows one office row. The title, address and distance views are looked up once in init, and bind
 * fills them, formatting the distance in the unit the adapter passes in.
 */
package com.lanbedex.citizenframeworklib.offices

import android.view.View
import android.widget.TextView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.dm.framework.mapcarousel.MappableViewHolder
import com.lanbedex.dm.framework.utils.LocationUtil

class OfficeViewHolder(view: View, private val distanceUnit: String) : MappableViewHolder<OfficeData>(view) {

    private val titleView: TextView
    private val addressView: TextView
    private val distanceView: TextView

    init {
        titleView = view.findViewById(R.id.office_title)
        addressView = view.findViewById(R.id.office_address)
        distanceView = view.findViewById(R.id.office_distance)
    }

    override fun bind(item: OfficeData) {
        // The title string is formatted with the office's position in the list and its title.
        titleView.text = titleView.context.getString(R.string.office_list_title, item.position, item.title)
        addressView.text = item.address
        val distance = item.distance
        // A null distance, or one whose toInt() is -1 (for example -1.0), counts as unknown and
        // leaves the text empty; any other value is converted from meters to the unit.
        if (distance != null && distance.toInt() != -1) {
            val distanceString = LocationUtil.convertMetersToUserPreferredDistance(titleView.context, distance.toDouble(), distanceUnit)
            distanceView.text = distanceString
        } else {
            distanceView.text = ""
        }
    }

}
