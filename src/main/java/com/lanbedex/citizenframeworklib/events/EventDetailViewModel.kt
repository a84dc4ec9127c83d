/*
 * Holds the event shown on a detail screen and lets subclasses define how the event and its
 * clients are read. loadClientThumbnails turns each client into a ThumbnailPerson tagged "CHILD",
 * using an empty string for a null client ID, and passes the list to a new ClientThumbnailsLoader.
 */
package com.lanbedex.citizenframeworklib.events

import android.app.Application
import com.lanbedex.citizenframeworklib.data.ClientThumbnailsLoader
import com.lanbedex.citizenframeworklib.data.ThumbnailPerson
import com.lanbedex.citizenframeworklib.data.db.Event
import com.lanbedex.citizenframeworklib.data.models.ClientData
import com.lanbedex.citizenframeworklib.data.models.EventData
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel

abstract class EventDetailViewModel<DATA, EVENT>(application: Application) : BaseViewModel(application)
        where DATA : EventData<EVENT>, EVENT : Event {

    lateinit var event: DATA

    abstract fun readEvent(id: String): DATA
    internal abstract fun readClients(): List<ClientData>

    fun loadClientThumbnails() {
        val thumbnails = readClients().map { clientData ->
            ThumbnailPerson(clientData.clientID ?: "", "CHILD")
        }
        ClientThumbnailsLoader().loadThumbnails(context, thumbnails)
    }

}
