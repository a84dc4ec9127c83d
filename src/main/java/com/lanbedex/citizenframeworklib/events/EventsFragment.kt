/*
 * Shows one segment (upcoming, past or cancelled) of an event list as generic list items. The view
 * model is owned by the parent fragment, so every segment fragment under the same parent shares
 * one model and its filter state. The segment's live data is mapped to list items. When the list
 * is empty, the text tells a plain "no events" state apart from "hidden by the active filter".
 * Thumbnail results from the shared loader refresh rows whose clients match, and item taps open
 * the detail activity only when a detail screen with fields is configured.
 */
package com.lanbedex.citizenframeworklib.events

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.lanbedex.citizenframeworklib.base.BaseLiveListFragment
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.ClientThumbnailsLoader
import com.lanbedex.citizenframeworklib.data.db.Event
import com.lanbedex.citizenframeworklib.data.models.EventData
import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListAdapter
import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListItem
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.framework.avatars.ThumbnailResult
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.json.JSONMenu

/**
 * To be extended by event-specific fragments
 */
abstract class EventsFragment<EVENT : Event> : BaseLiveListFragment<CitizenGenericListAdapter, CitizenGenericListItem>() {

    /**
     * Scoped to `requireParentFragment()`, so this fragment must be hosted inside a parent
     * fragment.
     */
    public override val viewModel: EventsViewModel<EVENT> by viewModels({ requireParentFragment() })
    abstract fun eventDetailActivity(): Class<*>

    protected abstract fun getScreenID(): String?
    abstract fun getEventDetailScreenId(): String
    private val canViewDetails: Boolean by lazy { DynamicScreenLoader.hasDynamicScreenWithFields(getEventDetailScreenId()) }
    private val hasClients: Boolean by lazy { viewModel.countClients() > 0 }

    abstract fun segmentIndex(): Int


    lateinit var sharedPreferences: CitizenSharedPreferences
    abstract fun initSharedPreferences(): CitizenSharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set here because `getJSONMenu` reads it. Calling `getEmptyText` before
        // `onCreate` would hit an uninitialized lateinit.
        sharedPreferences = initSharedPreferences()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle so updates stop when the view is destroyed, even though the
        // loader is shared.
        ClientThumbnailsLoader.thumbnailResultLiveData.observe(viewLifecycleOwner, this::populateThumbnailImages)
    }

    override fun getLiveData(): LiveData<List<CitizenGenericListItem>> =
            viewModel.getLiveDataForSegmentIndex(segmentIndex()).map { events ->
                events.map { event ->
                    createEventListItem(event)
                }
            }

    /**
     * Requires a non-null event id, because `!!` throws otherwise. The date text is built from
     * whichever of date, start and end the event carries.
     */
    private fun createEventListItem(event: EventData<EVENT>): EventListItem =
            EventListItem(event.id!!, "${event.title()}", EventDateUtil.format(requireContext(), event.date, event.startDateTime, event.endDateTime), event.clientsPersonInfoList)

    abstract fun cancelledEmptyMessage(): String
    abstract fun pastEmptyMessage(): String
    abstract fun upcomingEmptyMessage(): String

    abstract fun cancelledHiddenByFilterMessage(): String
    abstract fun pastHiddenByFilterMessage(): String
    abstract fun upcomingHiddenByFilterMessage(): String

    private fun filterActive(): Boolean = viewModel.filterActive.value ?: false

    override fun getEmptyText(): String {
        // Segments match the pager order: 0 upcoming, 1 past, 2 cancelled. For example, if the
        // filter is on and 3 unfiltered past events exist, segment 1 shows the past
        // hidden-by-filter message. Otherwise it shows the plain past empty message.
        return when (segmentIndex()) {
            0 -> {
                if (filterActive() && viewModel.unfilteredUpcomingEventsCount > 0) {
                    return upcomingHiddenByFilterMessage()
                }
                // `getJSONMenu` as written never returns null, so the upcoming fallback applies
                // only when the menu's `emptyStateMessage` is null.
                return getJSONMenu()?.emptyStateMessage ?: upcomingEmptyMessage()
            }
            1 -> {
                if (filterActive() && viewModel.unfilteredPastEventsCount > 0) {
                    return pastHiddenByFilterMessage()
                }
                return pastEmptyMessage()
            }
            2 -> {
                if (filterActive() && viewModel.unfilteredCancelledEventsCount > 0) {
                    return cancelledHiddenByFilterMessage()
                }
                return cancelledEmptyMessage()
            }
            else -> ""
        }
    }

    override fun initAdapter(): CitizenGenericListAdapter {
        // Items are clickable only when a detail screen with fields is configured.
        val itemClickListener = if (canViewDetails) {
            { item: CitizenGenericListItem ->
                openEventDetail((item as EventListItem).id)
            }
        } else {
            null
        }
        return CitizenGenericListAdapter(requireContext(), itemClickListener)
    }

    private fun openEventDetail(eventID: String) {
        // Only the id is passed here, while the dashboard card's detail action also passes the
        // event type.
        val intent = Intent(activity, eventDetailActivity()).apply {
            putExtra("eventID", eventID)
        }
        ActivityNavigator.startActivity(requireContext(), intent, true)
    }

    private fun populateThumbnailImages(thumbnails: List<ThumbnailResult>) {
        // Every item whose clients include the thumbnail's person is redrawn. An item with two
        // matching clients is notified twice. The cast assumes every adapter item is an
        // `EventListItem`.
        for (thumbnail in thumbnails) {
            val adapter = adapter as CitizenGenericListAdapter
            for (itemIndex in 0 until adapter.itemCount) {
                val item = adapter.getItemAt(itemIndex)
                for (person in (item as EventListItem).clientsPersonInfoList) {
                    if (person.id == thumbnail.personID) {
                        adapter.notifyItemChanged(itemIndex)
                    }
                }
            }
        }
    }

    protected open fun getJSONMenu(): JSONMenu? {
        // Returns the first app menu whose id equals this screen's id. If none matches, it returns
        // an empty `JSONMenu` instead of null.
        for (menu in sharedPreferences.appMenus) {
            if (menu.menuItemID == getScreenID()) {
                return menu
            }
        }
        return JSONMenu()
    }
}
