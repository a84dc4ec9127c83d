/*
 * Holds the event lists behind a three-segment screen as LiveData. Subclasses supply loading and
 * reading. populateEvents splits what readEvents returns into upcoming, past and cancelled lists,
 * records their unfiltered sizes, and publishes them, optionally narrowed to selected clients.
 * getLiveDataForSegmentIndex gives each segment's list to observers, and loadClientThumbnails
 * turns readClients into thumbnail requests.
 */
package com.lanbedex.citizenframeworklib.events

import android.app.Application
import android.widget.ProgressBar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbedex.citizenframeworklib.base.BaseLiveListViewModel
import com.lanbedex.citizenframeworklib.data.ClientThumbnailsLoader
import com.lanbedex.citizenframeworklib.data.ThumbnailPerson
import com.lanbedex.citizenframeworklib.data.db.Event
import com.lanbedex.citizenframeworklib.data.models.ClientData
import com.lanbedex.citizenframeworklib.data.models.EventData
import com.lanbedex.dm.framework.avatars.PersonInfo

abstract class EventsViewModel<EVENT : Event>(application: Application) :
    BaseLiveListViewModel(application) {

    abstract fun loadEvents(
        refresh: Boolean,
        progressBar: ProgressBar?
    )

    abstract fun readEvents(): List<EventData<EVENT>>
    abstract fun readEvent(id: String): EventData<EVENT>?
    internal abstract fun readClients(): List<ClientData>
    abstract fun countClients(): Long

    var selectedSegment: Int = 0
    /**
     * These are the sizes of each segment before the client filter, refreshed on every
     * populateEvents call. A screen can show totals from them while a filter narrows the lists.
     */
    var unfilteredUpcomingEventsCount: Int = 0
    var unfilteredPastEventsCount: Int = 0
    var unfilteredCancelledEventsCount: Int = 0


    /** True when a filter is active. */
    var filterActive = MutableLiveData<Boolean>()

    /**
     * Upcoming events for the current client filter.
     * Past and cancelled events are exposed the same way for the other segments.
     */
    private val _upcomingEvents = MutableLiveData<List<EventData<EVENT>>>(emptyList())
    private fun getUpcomingEvents(): LiveData<List<EventData<EVENT>>> = _upcomingEvents

    private val _pastEvents = MutableLiveData<List<EventData<EVENT>>>(emptyList())
    private fun getPastEvents(): LiveData<List<EventData<EVENT>>> = _pastEvents

    private val _cancelledEvents = MutableLiveData<List<EventData<EVENT>>>(emptyList())
    private fun getCancelledEvents(): LiveData<List<EventData<EVENT>>> = _cancelledEvents

    /**
     * Keys 0, 1 and 2 are the upcoming, past and cancelled segments, and
     * getLiveDataForSegmentIndex relies on exactly these keys.
     */
    private val liveDataMap = mapOf(
        0 to getUpcomingEvents(),
        1 to getPastEvents(),
        2 to getCancelledEvents()
    )

    fun getLiveDataForSegmentIndex(segmentIndex: Int): LiveData<List<EventData<EVENT>>> {
        // Any index outside 0 to 2, such as 3 or -1, throws IllegalArgumentException instead of
        // returning null.
        return liveDataMap[segmentIndex]
            ?: throw IllegalArgumentException("Unknown segment index: $segmentIndex")
    }

    /**
     * Reads all events, records the unfiltered count per segment and publishes the
     * upcoming, past and cancelled lists, filtered by [selectedClientsFilter] when it
     * is not empty.
     */
    fun populateEvents(
        selectedClientsFilter: List<PersonInfo> = emptyList(),
    ) {
        // Cancelled is checked before isUpcoming, so a cancelled event lands in the cancelled list
        // whatever its date flag. For example, 5 events with 1 cancelled, 3 upcoming and 1 past
        // give counts of 3, 1 and 1.
        val allEvents = readEvents()

        // Split into cancelled and non-cancelled events
        val (cancelledEvents, uncancelledEvents) = allEvents.partition { it.cancelled }

        // Split non-cancelled events into upcoming and past events
        val (upctomingDated, pastDated) = uncancelledEvents.partition { it.isUpcoming }

        unfilteredUpcomingEventsCount = upctomingDated.size
        unfilteredPastEventsCount = pastDated.size
        unfilteredCancelledEventsCount = cancelledEvents.size

        // No client filter active — publish the unfiltered lists.
        if (selectedClientsFilter.isEmpty()) {
            // Setting value directly must happen on the main thread under LiveData rules, so
            // populateEvents has to be called there.
            _upcomingEvents.value = upctomingDated
            _pastEvents.value = pastDated
            _cancelledEvents.value = cancelledEvents
            return
        }

        // Ids go into a set for lookup, so two selected people sharing an id count once.
        val selectedClientIdList = selectedClientsFilter.map { it.id }.toSet()
        val filteredUpcomingEvents = filterEventsByClients(upctomingDated, selectedClientIdList)
        val filteredPrevEvents = filterEventsByClients( pastDated, selectedClientIdList)
        val filteredCancelledEvents =
            filterEventsByClients(cancelledEvents, selectedClientIdList)

        _upcomingEvents.value = filteredUpcomingEvents
        _pastEvents.value = filteredPrevEvents
        _cancelledEvents.value = filteredCancelledEvents

    }

    private fun filterEventsByClients(
        events: List<EventData<EVENT>>,
        selectedClientIds: Set<String>
    ): List<EventData<EVENT>> {
        // An event is kept when at least one of its clients is selected, so an event with an empty
        // client list is always dropped.
        return events.filter { event ->
            event.clientsPersonInfoList.any { selectedClientIds.contains(it.id) }
        }
    }


    fun loadClientThumbnails() {
        val clients = readClients()
        // A missing clientID becomes an empty string, and every client gets the fixed role CHILD.
        val thumbnailPeople = clients.map { client ->
            ThumbnailPerson(personID = client.clientID ?: "", role = "CHILD")
        }
        ClientThumbnailsLoader().loadThumbnails(context, thumbnailPeople)
    }
}
