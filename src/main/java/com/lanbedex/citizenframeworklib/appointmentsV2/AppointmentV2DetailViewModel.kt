/*
 * Feeds the shared event detail view model with one V2 appointment and the client list, both read
 * through an injected data access object.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2

import android.app.Application

import com.lanbedex.citizenframeworklib.data.db.AppointmentV2
import com.lanbedex.citizenframeworklib.data.models.AppointmentV2Data
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.ClientData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.events.EventDetailViewModel

import javax.inject.Inject

class AppointmentV2DetailViewModel(application: Application) :
    EventDetailViewModel<AppointmentV2Data, AppointmentV2>(application) {
    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    /**
     * Injection runs during construction, so citizenDataAccess is set before either read method
     * can be called.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun readEvent(id: String): AppointmentV2Data =
        citizenDataAccess.readAppointmentV2(id)

    /**
     * Clients come back in ascending displayOrder, and sortedBy is stable, so equal orders keep
     * their listed order.
     */
    override fun readClients(): List<ClientData> =
        citizenDataAccess.listClients().sortedBy { it.displayOrder }
}
