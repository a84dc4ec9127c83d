/*
 * Feeds the shared events view model with appointment data by delegating each hook to the injected
 * CitizenDataAccess: loading (optionally forcing a refresh, with a progress bar to show), reading
 * the whole list or one appointment by id, and counting or listing clients.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2

import android.app.Application
import android.widget.ProgressBar

import com.lanbedex.citizenframeworklib.data.db.AppointmentV2
import com.lanbedex.citizenframeworklib.data.models.AppointmentV2Data
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.ClientData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.events.EventsViewModel

import javax.inject.Inject

class AppointmentsV2ViewModel(application: Application) : EventsViewModel<AppointmentV2>(application) {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    /**
     * Injection happens after the superclass constructor, so the base class must not call these
     * hooks while it is being built.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    public override fun loadEvents(refresh: Boolean, progressBar: ProgressBar?) {
        citizenDataAccess.loadAppointmentsV2(refresh, progressBar)
    }

    override fun readEvents(): List<AppointmentV2Data> {
        return citizenDataAccess.readAppointmentsV2()
    }

    override fun readEvent(id: String): AppointmentV2Data {
        return citizenDataAccess.readAppointmentV2(id)
    }

    override fun countClients(): Long {
        return citizenDataAccess.countClients()
    }

    override fun readClients(): List<ClientData> {
        // Returns a new list in ascending displayOrder; clients with equal values keep the order
        // the data access gave them.
        return citizenDataAccess.listClients().sortedBy { it.displayOrder }
    }
}
