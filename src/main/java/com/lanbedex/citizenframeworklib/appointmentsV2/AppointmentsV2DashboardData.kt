/*
 * Describes the V2 appointments dashboard card: its title and icon, the list and detail screens it
 * opens, how stored details become an AppointmentV2Data, and how an event is written to local
 * storage only when it is not already there.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2

import android.content.Context
import android.graphics.drawable.Drawable

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.DashboardCardIconUtil
import com.lanbedex.citizenframeworklib.common.JsonArrayDeserializer
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.data.db.AppointmentV2
import com.lanbedex.citizenframeworklib.data.models.AppointmentV2Data
import com.lanbedex.citizenframeworklib.data.models.EventData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.events.EventsDashboardData
import com.google.gson.GsonBuilder

import org.json.JSONObject

class AppointmentsV2DashboardData : EventsDashboardData<AppointmentV2>() {
    override fun getPrimaryText(context: Context): String {
        return context.getString(R.string.screen_title_appointments)
    }

    override fun getIcon(context: Context): Drawable? {
        return DashboardCardIconUtil.createIcon(
            context,
            R.drawable.ic_menu_appointments,
            R.color.dashboard_card_appointments_icon_background
        )
    }

    /**
     * Same value as AppointmentsV2ContainerFragment.SCREEN_ID.
     */
    override fun getEventsListScreenNavID(): String {
        return "APPOINTMENTSV2"
    }

    /**
     * Same value as AppointmentV2DetailFragment.SCREEN_ID_VALUE.
     */
    override fun getEventDetailScreenId(): String {
        return "VIEW_APPOINTMENT_DETAILS"
    }

    override fun parseEventData(): AppointmentV2Data? =
        detailsMap?.let {
            // detailsMap is wrapped in a JSONObject, serialized to a JSON string and mapped by
            // Gson onto AppointmentV2Data, with string array fields read by JsonArrayDeserializer.
            // If detailsMap is null, the result is null and no parsing happens.
            GsonBuilder()
                .registerTypeAdapter(Array<String>::class.java, JsonArrayDeserializer())
                .create()
                .fromJson(
                    JSONObject(it).toString(),
                    AppointmentV2Data::class.java
                )
        }

    override fun getEventDetailActivityClass() = AppointmentV2DetailActivity::class.java

    override fun safelySaveEvent(context: Context, eventData: EventData<AppointmentV2>) {
        // Initialises the file cache with this context before any read or save runs.
        SelfServiceFileCacheUtil.init(context)
        val api = CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent
            .getCitizenDataAccess()
        // Saves only when no appointment with this ID is stored, so an existing copy is never
        // overwritten and repeated calls with one ID write once.
        if (api.readAppointmentV2(eventData.id) == null) {
            // The cast throws ClassCastException unless eventData is an AppointmentV2Data.
            api.saveAppointmentV2(eventData as AppointmentV2Data)
        }
    }
}
