/*
 * Base fragment for one event's detail screen, generic over the event data wrapper and its stored
 * entity, with a subclass supplying the view model, title and cancellation text. onCreate reads
 * the required event ID, loads the event into the view model and starts loading client thumbnails.
 * onViewCreated then builds the toolbar and redraws client avatars whenever the shared thumbnail
 * LiveData emits. A cancelled event shows a long toast and gets no menu items, while other events
 * get their parsed actions, plus an add-to-calendar item when upcoming.
 */
package com.lanbedex.citizenframeworklib.events

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.data.ClientThumbnailsLoader
import com.lanbedex.citizenframeworklib.data.db.Event
import com.lanbedex.citizenframeworklib.data.models.EventData
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.avatars.AvatarsVerticalListView
import com.lanbedex.dm.framework.cardactions.Action
import com.lanbedex.dm.framework.listeners.CalendarClickListener
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment
import com.lanbedex.dm.framework.utils.DateUtil
import com.google.android.material.appbar.MaterialToolbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.UUID

abstract class EventDetailFragment<DATA, EVENT> : DynamicScreenFragment()
        where DATA : EventData<EVENT>, EVENT : Event {

    companion object {
        const val EVENT_ID = "eventID"
    }

    lateinit var eventID: String

    abstract fun cancelledToastMessage() : String
    abstract val viewModel: EventDetailViewModel<DATA, EVENT>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        eventID = arguments?.getString(EVENT_ID) ?: ""
        if (eventID.isEmpty()) {
            throw IllegalArgumentException("Event ID is empty")
        }

        // viewModel.event is lateinit, so this must run before onViewCreated and getDefaultData,
        // which both read it.
        viewModel.event = viewModel.readEvent(eventID)

        viewModel.loadClientThumbnails()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: MaterialToolbar = view.findViewById(R.id.toolbar)
        setupToolbar(toolbar)

        // The LiveData is reached statically and so is shared, and observing with
        // viewLifecycleOwner stops updates once this view is destroyed.
        ClientThumbnailsLoader.thumbnailResultLiveData.observe(viewLifecycleOwner, {
            updateThumbnails()
        })

        if (viewModel.event.cancelled) {
            Toast.makeText(context, cancelledToastMessage(), Toast.LENGTH_LONG).show()
        }
    }


    override fun getDefaultData(): HashMap<String, String> {
        return viewModel.event.toMap(context)
    }

    private fun updateThumbnails() {
        // Refresh the client avatars with the loaded thumbnails
        val field = formGenerator.getReadOnlyField("clients")
        // Only an AvatarsVerticalListView can show avatars, so for any other field type, or no
        // field, nothing is refreshed.
        if (field is AvatarsVerticalListView) {
            SelfServiceFileCacheUtil.init(context)

            val currentLabel = field.currentLabel
            // Re-adds the clients' avatars under the field's existing label, using the file cache
            // initialized just above.
            field.addAvatars(
                currentLabel,
                viewModel.event.clientsPersonInfoList,
                SelfServiceFileCacheUtil.getInstance(), false
            )
        }
    }

    abstract fun screenTitle(): String

    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.title = screenTitle()
        toolbar.setNavigationIconBack(requireActivity())

        // A cancelled event keeps its title and back icon but gets no calendar or action items.
        if (viewModel.event.cancelled) return

        if (viewModel.event.isUpcoming) {
            setupCalendarAction(toolbar)
        }

        setupActions(toolbar)
    }

    private fun setupCalendarAction(toolbar: MaterialToolbar) {
        val builder = CalendarClickListener.Builder(context).setTitle(calendarEventTitle())

        val startDateTimeStr = viewModel.event.startDateTime
        val endDateTimeStr = viewModel.event.endDateTime
        // Without a start time the event is added as all-day, from its date to the following day,
        // and if there is no date either, no calendar item is added.
        if (startDateTimeStr.isNullOrEmpty()) {
            val calendarEventDateStr = viewModel.event.date
            if (calendarEventDateStr.isNullOrEmpty()) return
            val calendarEventDate = DateUtil.parseISODateString(calendarEventDateStr)

            builder.setAllDay(true)
                .setStartDateTime(calendarEventDate)
                .setEndDateTime(DateUtil.addDay(calendarEventDate, true))
        } else {
            val startDateTime = DateUtil.parseUTCDateTimeString(startDateTimeStr)
            val endDateTime = if (endDateTimeStr.isNullOrEmpty()) {
                // No end time given: assume the event lasts one hour
                val calendar = Calendar.getInstance()
                calendar.time = startDateTime
                // Calendar.add rolls the date over when needed, so a 23:30 start gives an end of
                // 00:30 on the next day.
                calendar.add(Calendar.HOUR, 1)
                calendar.time
            } else {
                DateUtil.parseUTCDateTimeString(endDateTimeStr)
            }

            builder.setStartDateTime(startDateTime)
                .setEndDateTime(endDateTime)
        }

        val location = viewModel.event.displayLocation()
        if (TextValidator.isNotNullOrBlank(location)) {
            builder.setEventLocation(location)
        }

        // A random hash serves as the menu item ID, and the item is looked up right away to attach
        // its listener.
        val id = UUID.randomUUID().hashCode()
        toolbar.menu.add(0, id, 0, getString(R.string.add_to_calendar))
        toolbar.menu.findItem(id).setOnMenuItemClickListener { menuItem ->
            builder.build().onClick(requireView())
            true
        }
    }

    private fun calendarEventTitle(): String {
        val title = viewModel.event.title(context)

        // Falls back from the localized title to the event type and then to the screen title.
        var result = title ?: viewModel.event.type ?: screenTitle()

        // Client first names are added only when more than one client is read, giving a title such
        // as "Visit (A, B)", and an empty join leaves the title unchanged.
        if (viewModel.readClients().size > 1) {
            val names = viewModel.event.clientsPersonInfoList.joinToString(", ") {
                it.firstName
            }
            if (names.isNotEmpty()) {
                result += " ($names)"
            }
        }

        return result
    }

    private fun setupActions(toolbar: MaterialToolbar) {
        val gson = Gson()
        val actions = viewModel.event.actions
        // Each action is a JSON object string with label, type and value keys, and any missing key
        // becomes an empty string.
        val actionsMap = actions?.map { action: String ->
            val type = object : TypeToken<Map<String, String>>() {}.type
            val map = gson.fromJson<Map<String, String>>(action, type)

            val label = map["label"] ?: ""
            val actionType = map["type"] ?: ""
            val value = map["value"] ?: ""

            Action(label, actionType, value)
        }

        // Each action becomes one menu item, added in list order after any calendar item, and its
        // click runs the Action's own listener.
        actionsMap?.forEach { action ->
            val id = UUID.randomUUID().hashCode()
            toolbar.menu.add(0, id, 0, action.label)
            toolbar.menu.findItem(id).setOnMenuItemClickListener {
                action.onClickListener.onClick(requireView())
                true
            }
        }
    }

    override fun showToolbar() = true

    override fun getFragmentMenu(): Int {
        return 0
    }

}
