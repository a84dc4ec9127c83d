/*
 * Loads version-two appointments for the shared events machinery: sendRequest starts an
 * asynchronous server call whose reply goes to the inherited serverResponse, saveEvents hands the
 * resulting list and its success flag to the injected data access, and setInformationalMessage
 * keeps text in shared preferences.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2

import android.content.Context
import android.widget.ProgressBar

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.AppointmentV2Data
import com.lanbedex.citizenframeworklib.data.db.AppointmentV2
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.events.EventsLoader
import com.lanbedex.dm.framework.networking.HTTPExecutionMode

import javax.inject.Inject

class AppointmentsV2Loader(context: Context, progressBar: ProgressBar?) : EventsLoader<AppointmentV2Data, AppointmentV2>(context, progressBar, AppointmentV2Data::class.java) {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    /**
     * Runs after the superclass constructor, so citizenDataAccess is unset until here and any
     * earlier use throws.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    public override fun sendRequest() {
        CitizenServerRequestUtil(context, serverResponse, progressBar, HTTPExecutionMode.ASYNCHRONOUS).sendAppointmentsV2Request()
    }

    override fun saveEvents(events: List<AppointmentV2Data>?, success: Boolean) {
        citizenDataAccess.saveAppointmentsV2(events, success)
    }

    override fun setInformationalMessage(message: String) {
        // Stored under the fixed key appointments_v2, so anything reading it back must use that
        // same key.
        CitizenSharedPreferences(context).setInformationalFor("appointments_v2", message)
    }
}
