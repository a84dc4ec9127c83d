/*
 * Fills one appointment card in a list from an AppointmentData item. bindData first hides the
 * action buttons, then on DMExecutors.ioThread parses the times, picks the reference date, works
 * out the header text and the body text, and decides whether the appointment is still ahead. It
 * hands the results to the main looper in two posted runnables: the first fills header, date,
 * notes and clients, and the second fills the body, shows either a stored location image or a map,
 * and then sets up the calendar button, the phone button and the layout of the actions row, in
 * that order. Each bind increments bindGeneration, and both runnables drop out when a newer bind
 * has started. The map path is split: processLocationData stores the location with setMapLocation
 * before calling getMapAsync, and onMapReady later reads that stored value.
 */
package com.lanbedex.citizenframeworklib.appointments

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.AppointmentData
import com.lanbedex.citizenframeworklib.data.models.LocationData
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.phone.PhoneNumberClickListener
import com.lanbedex.dm.core.text.TextFormatter
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.core.ui.setContentDescription
import com.lanbedex.dm.framework.adapters.binding.LocationDataBinder
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.json.JSONCoordinates
import com.lanbedex.dm.framework.json.JSONLocation
import com.lanbedex.dm.framework.listeners.CalendarClickListener
import com.lanbedex.dm.framework.listeners.MapClickListener
import com.lanbedex.dm.framework.models.DMLocation
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.StringUtil
import com.lanbedex.dm.framework.views.ProgressImageView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import java.util.Date
import org.joda.time.DateTime

/**
 * cardPadding is used only as the bottom margin of the image and the map when no action button is
 * shown, and context supplies every string, date format and click listener.
 */
class AppointmentItemViewHolder(recycledView: View, private val cardPadding: Int, private val context: Context) : DetailItemViewHolder<AppointmentData>(recycledView), OnMapReadyCallback {

    /**
     * Written by setMapLocation and read in onMapReady, so it holds whatever location was stored
     * last when the map callback fires.
     */
    private var mapLocation: JSONLocation? = null
    private val header: TextView = recycledView.findViewById(R.id.appointment_header)
    private val clientsView: TextView = recycledView.findViewById(R.id.appointment_clients)
    private val description: TextView = recycledView.findViewById(R.id.appointment_body)
    private val additionalInformation: TextView = recycledView.findViewById(R.id.appointment_notes)
    private val dateView: TextView = recycledView.findViewById(R.id.appointment_subheader)
    private val actionsRow: View = recycledView.findViewById(R.id.appointment_actions_row)
    private val firstActionButton: Button = recycledView.findViewById(R.id.appointment_action_first)
    private val secondActionButton: Button = recycledView.findViewById(R.id.appointment_action_second)
    private val appointmentImage: ProgressImageView = recycledView.findViewById(R.id.appointment_image)
    private val mapView: MapView? = recycledView.findViewById(R.id.appointment_map)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Incremented on every bind and captured as a token by the posted runnables. Example: bind A
     * sets it to 1, and bind B sets it to 2 before A's runnables run; A's runnables then see 2 !=
     * 1 and return without touching the views.
     */
    private var bindGeneration = 0



    init {
        // A MapView needs its onCreate call before it can load a map, and null means no saved
        // state is restored; the safe call skips layouts without a map.
        mapView?.onCreate(null)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Drawing is left to LocationDataBinder, which gets the location stored by the last
        // setMapLocation call.
        LocationDataBinder.onMapReady(context, mapView, googleMap, mapLocation)
    }
    private fun setMapLocation(mapLocation: JSONLocation?) {
        this.mapLocation = mapLocation
    }

    private fun formatTime(date: Date?): String {
        return DateUtil.getTimeFromDateTime(context, date)
    }

    /**
     * Chooses one string resource based on which fields are present, runs on the IO thread, and
     * returns an empty string when no branch matches, which bindData treats as "hide the body".
     */
    private fun getBodyText(data: AppointmentData): String {
        var string = ""
        // get data
        val meetingWith = data.meetingWith
        val appointDate = data.appointmentDate
        val dateObject = data.dueDate
        val startTime = data.startDateTime
        // Joda's DateTime.parse reads ISO formatted text and throws IllegalArgumentException on
        // text it cannot parse; empty or null strings skip parsing and count as no time.
        val startTimeDate = if (StringUtil.isNullOrEmpty(startTime)) null else DateTime.parse(startTime).toDate()
        val endTime = data.endDateTime
        val endTimeDate = if (StringUtil.isNullOrEmpty(endTime)) null else DateTime.parse(endTime).toDate()
        val dueDate = dateObject != null
        val validAppointDate = appointDate != null
        val timeStart = startTimeDate != null
        val timeEnd = endTimeDate != null
        val meetingWithAvailable = meetingWith != null
        val locationAvailable = data.location != null
        val location = if (locationAvailable) data.location.address else null

        // build string according to the data we found
        val startOutput = if (timeStart) formatTime(startTimeDate) else null
        val endOutput = if (timeEnd) formatTime(endTimeDate) else null

        // The first group applies only to items that have a due date and no appointment date, with
        // person and location ranked before times. Example: no appointment date, a due date,
        // meetingWith "Dr. K", no location, a start and no end matches
        // appointment_body_start_with_person.
        if (!validAppointDate && dueDate && meetingWithAvailable && locationAvailable && timeStart && timeEnd) {
            string = context.getString(R.string.appointment_body_start_end_with_person_location, startOutput, endOutput, meetingWith, location)
        } else if (!validAppointDate && dueDate && meetingWithAvailable && locationAvailable && timeStart) {
            string = context.getString(R.string.appointment_body_start_with_person_location, startOutput, meetingWith, location)
        } else if (!validAppointDate && dueDate && meetingWithAvailable && locationAvailable) {
            string = context.getString(R.string.appointment_body_with_person_location, meetingWith, location)
        } else if (!validAppointDate && dueDate && meetingWithAvailable && timeStart && timeEnd) {
            string = context.getString(R.string.appointment_body_start_end_with_person, startOutput, endOutput, meetingWith)
        } else if (!validAppointDate && dueDate && meetingWithAvailable && timeStart) {
            string = context.getString(R.string.appointment_body_start_with_person, startOutput, meetingWith)
        } else if (!validAppointDate && dueDate && meetingWithAvailable) {
            string = context.getString(R.string.appointment_body_with_person, meetingWith)
        } else if (!validAppointDate && dueDate && locationAvailable && timeStart && timeEnd) {
            string = context.getString(R.string.appointment_body_start_end_location, startOutput, endOutput, location)
        } else if (!validAppointDate && dueDate && locationAvailable && timeStart) {
            string = context.getString(R.string.appointment_body_start_location, startOutput, location)
        } else if (!validAppointDate && dueDate && locationAvailable) {
            string = context.getString(R.string.appointment_body_alone_location, location)
        } else if (!validAppointDate && dueDate && timeStart && timeEnd) {
            string = context.getString(R.string.appointment_body_start_end, startOutput, endOutput)
        } else if (!validAppointDate && dueDate && timeStart) {
            string = context.getString(R.string.appointment_body_start, startOutput)
        } else if (timeStart && timeEnd && meetingWithAvailable && locationAvailable) {
            string = context.getString(R.string.appointment_body_with_person_start_date_end_date_location, startOutput, endOutput, meetingWith, location)
        } else if (timeStart && timeEnd && meetingWithAvailable) {
            string = context.getString(R.string.appointment_body_with_person_start_date_end_date, startOutput, endOutput, meetingWith)
        } else if (timeStart && timeEnd && locationAvailable) {
            string = context.getString(R.string.appointment_body_alone_start_date_end_date_location, startOutput, endOutput, location)
        } else if (timeStart && timeEnd) {
            string = context.getString(R.string.appointment_body_alone_start_date_end_date, startOutput, endOutput)
        } else if (timeStart && meetingWithAvailable && locationAvailable) {
            string = context.getString(R.string.appointment_body_with_person_start_date_location, startOutput, meetingWith, location)
        } else if (timeStart && meetingWithAvailable) {
            string = context.getString(R.string.appointment_body_with_person_start_date, startOutput, meetingWith)
        } else if (timeStart && locationAvailable) {
            string = context.getString(R.string.appointment_body_alone_start_date_location, startOutput, location)
        } else if (timeStart) {
            string = context.getString(R.string.appointment_body_alone_start_date, startOutput)
        } else if (meetingWithAvailable && locationAvailable) {
            string = context.getString(R.string.appointment_body_with_person_location, meetingWith, location)
        } else if (meetingWithAvailable) {
            string = context.getString(R.string.appointment_body_with_person, meetingWith)
        } else if (locationAvailable) {
            string = context.getString(R.string.appointment_body_alone_location, location)
        }
        // Example: an item with only an end time matches no branch and returns "".
        return string
    }

            /*
     * Process the location data stored for the appointment,
     * if the data has an image binary, fetch and display the image
     * else, load and update the map view
     */
    private fun processLocationData(holder: AppointmentItemViewHolder, appointmentData: AppointmentData, context: Context, locationData: LocationData?) {
        // There are three cases: no location hides both the image and the map; a location without
        // an image binary id shows the map when coordinates exist; a location with an id shows the
        // stored image and hides the map.
        val imageBinaryId = locationData?.imageBinaryID
        val appointmentImage = holder.appointmentImage
        if (locationData == null) {
            appointmentImage.visibility = View.GONE
            holder.mapView!!.visibility = View.GONE
        } else if (imageBinaryId == null) {
            appointmentImage.visibility = View.GONE

            locationData.coordinates?.let {
                val jsonLocation = JSONLocation()
                val coordinates = JSONCoordinates()
                val latitude = locationData.coordinates.latitude
                val longitude = locationData.coordinates.longitude
                coordinates.latitude = latitude
                coordinates.longitude = longitude
                jsonLocation.coordinates = coordinates
                // The map shows only when hasCoordinates accepts the copied latitude and
                // longitude; otherwise it stays hidden.
                if (jsonLocation.hasCoordinates()) {
                    holder.mapView!!.visibility = View.VISIBLE
                    // The location must be stored before getMapAsync, because onMapReady reads it
                    // from the field rather than taking it as an argument.
                    holder.setMapLocation(jsonLocation)
                    holder.mapView.getMapAsync(holder)
                } else {
                    holder.mapView!!.visibility = View.GONE
                }
            } ?: run {
                holder.mapView!!.visibility = View.GONE
            }
        } else {
            // When there are coordinates, tapping the image opens a map for the address and
            // position; otherwise the listener is cleared so that a recycled view keeps no
            // listener from an earlier item.
            val coordinates = locationData.coordinates
            if (coordinates != null) {
                appointmentImage.setOnClickListener(MapClickListener(context, DMLocation(locationData.address, coordinates.latitude, coordinates.longitude)))
            } else {
                appointmentImage.setOnClickListener(null)
            }
            // The image id is set on the item before loadImage, and the loading runs inside
            // Transaction.run's work callback.
            appointmentData.setImage(imageBinaryId)
            Transaction.run(object : Transaction.Work() {
                override fun work() {
                    // load the stored location image into the view
                    appointmentData.loadImage(context, appointmentImage)
                }
            })
            appointmentImage.visibility = View.VISIBLE
            holder.mapView!!.visibility = View.GONE
            appointmentImage.setContentDescription(R.string.location_map_link)
        }
    }

    /**
     * Sets up the primary button as an "add to calendar" action. It is called before
     * addPhoneNumber, which reads the button and row visibility that this method leaves behind.
     */
    private fun addCalendarButton(appointmentData: AppointmentData,
                                  startTime: Date?,
                                  endTime: Date?,
                                  messageButton: Button,
                                  actionsRow: View,
                                  context: Context,
                                  dateObject: Date?,
                                  appointmentType: String?,
                                  isFutureAppointment: Boolean,
                                  additionalInformation: String?,
                                  clients: String?,
                                  locationData: LocationData?,
                                  bodyText: String?)
    {
        // filter old appointments out
        if (!isFutureAppointment) {
            // Past items leave the primary button and the row hidden, as bindData set them, so the
            // phone button can take the primary slot.
            return
        }

        // get description and location
        val descriptionBuilder = StringBuilder()
        if (TextValidator.isNotNullOrEmpty(clients)) {
            descriptionBuilder.append(clients)
            descriptionBuilder.append("\n")
        }
        // Example: clients "A, B", body "10:00 with X" and notes "Bring docs" give "A, B\n10:00
        // with X\nBring docs".
        descriptionBuilder.append(bodyText)

        if (!StringUtil.isNullOrEmpty(additionalInformation)) {
            descriptionBuilder.append("\n")
            descriptionBuilder.append(additionalInformation)
        }

        val locationText = locationData?.address

        // build the calendar event from the appointment data
        val builder = CalendarClickListener.Builder(context)
        builder.setTitle(appointmentType)
        builder.setDescription(descriptionBuilder.toString())
        // Non-empty calendar start and end strings override the times from startDateTime and
        // endDateTime.
        val calendarStartTimeStr = appointmentData.calendarStartTime
        val calendarEndTimeStr = appointmentData.calendarEndTime
        var startDateTime = startTime
        var endDateTime = endTime
        // set the start and end times based on
        // the calendar event data
        if (!TextValidator.isNullOrEmpty(calendarStartTimeStr)) {
            val startDateTimeData = DateTime.parse(calendarStartTimeStr).toDate()
            startDateTime = startDateTimeData
        }
        if (!TextValidator.isNullOrEmpty(calendarEndTimeStr)) {
            val endDateTimeData = DateTime.parse(calendarEndTimeStr).toDate()
            endDateTime = endDateTimeData
        }
        // an event without start and end time is an all day event
        builder.setAllDay(startDateTime == null && endDateTime == null)
        if (TextValidator.isNotNullOrEmpty(locationText)) {
            builder.setEventLocation(locationText)
        }

        // adjust the dates for the button
        if (startDateTime != null) {
            builder.setStartDateTime(startDateTime)
        } else {
            builder.setStartDateTime(dateObject)
        }
        if (endDateTime != null) {
            builder.setEndDateTime(endDateTime)
        }
        // set up the button
        messageButton.setOnClickListener(builder.build())
        messageButton.setText(R.string.message_calendar)
        messageButton.visibility = View.VISIBLE
        actionsRow.visibility = View.VISIBLE
    }

    /**
     * Runs last and lays the card out according to whether the primary button ended up visible.
     * This relies on the image and map layout params being LinearLayout.LayoutParams, since the
     * casts throw otherwise.
     */
    private fun setButtonVisibility(holder: AppointmentItemViewHolder, primaryButton: Button?) {
        // The row is made visible in both branches.
        holder.actionsRow.visibility = View.VISIBLE
        val buttonDisplayed = primaryButton!!.visibility == View.VISIBLE
        val layoutParams = holder.appointmentImage.layoutParams
        val layoutParamsLinearLayout = layoutParams as LinearLayout.LayoutParams
        // When a button is shown, the image and map lose their bottom margin and the row wraps its
        // content.
        if (buttonDisplayed) {
            layoutParamsLinearLayout.setMargins(0, 0, 0, 0)
            holder.appointmentImage.layoutParams = layoutParamsLinearLayout
            val mapLayoutParams = holder.mapView!!.layoutParams
            val mapLayoutLinear = mapLayoutParams as LinearLayout.LayoutParams
            mapLayoutLinear.setMargins(0, 0, 0, 0)
            holder.mapView.layoutParams = mapLayoutLinear
            holder.actionsRow.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            // When no button is shown, the image and map get cardPadding below them and the row's
            // height param is set to 1 pixel. The primary button is made visible but blank, with
            // no listener, and the secondary button is removed.
            layoutParamsLinearLayout.setMargins(0, 0, 0, cardPadding)
            holder.appointmentImage.layoutParams = layoutParamsLinearLayout
            val mapLayoutParams = holder.mapView!!.layoutParams
            val mapLayoutLinear = mapLayoutParams as LinearLayout.LayoutParams
            mapLayoutLinear.setMargins(0, 0, 0, cardPadding)
            holder.mapView.layoutParams = mapLayoutLinear
            holder.actionsRow.layoutParams.height = 1
            primaryButton.visibility = View.VISIBLE
            primaryButton.text = ""
            primaryButton.setOnClickListener(null)
            holder.secondActionButton.visibility = View.GONE
        }
    }

    /**
     * Places a call button in the first free slot. If the row is still hidden, the call goes on
     * the primary button; if only the primary is taken, it goes on the secondary; if both are
     * shown, nothing changes. Example: a future item with a phone number gets calendar on primary
     * and call on secondary, while a past item gets call on primary.
     */
    private fun addPhoneNumber(holder: AppointmentItemViewHolder,
                               primaryButton: Button?,
                               secondaryButton: Button?,
                               actionsRow: View,
                               context: Context,
                               phoneNumber: String?)
    {
        // if no phone number there is nothing to do
        if (StringUtil.isNullOrEmpty(phoneNumber)) {
            return
        }

        // A new listener is built on every bind, so a recycled button never dials the number of an
        // earlier item.
        val phoneNumberClickListener = PhoneNumberClickListener(phoneNumber)
        val phoneCallButtonText = context.getString(R.string.call_default)

        // if there are no buttons currently displayed
        // set the phone number to the primary button
        if (actionsRow.visibility != View.VISIBLE) {
            primaryButton!!.setOnClickListener(phoneNumberClickListener)
            primaryButton.text = phoneCallButtonText
            primaryButton.visibility = View.VISIBLE
            secondaryButton!!.visibility = View.GONE
            actionsRow.visibility = View.VISIBLE
        } else if (primaryButton!!.visibility == View.VISIBLE && secondaryButton!!.visibility != View.VISIBLE) {
            // if the primary button is already in use
            // set the phone number button to the secondary view
            secondaryButton.setOnClickListener(phoneNumberClickListener)
            secondaryButton.text = phoneCallButtonText
            secondaryButton.visibility = View.VISIBLE
            holder.actionsRow.visibility = View.VISIBLE
        }
    }

    /*
    * Binds the appointment data to the views of this ViewHolder
    * */
    public override fun bindData(appointmentData: AppointmentData, position: Int) {
        val primaryButton: Button? = firstActionButton
        val secondaryButton: Button? = secondActionButton
        val actionsRow = actionsRow

        // hide the actions until the data has been prepared on the io thread
        actionsRow.visibility = View.GONE
        primaryButton!!.visibility = View.GONE
        secondaryButton!!.visibility = View.GONE
        val bindToken = ++bindGeneration
        // Only plain values are computed here; views are touched only inside the runnables posted
        // to mainHandler.
        DMExecutors.ioThread {
            val appointmentDate = appointmentData.appointmentDate
            val dueDateObject = appointmentData.dueDate
            val startTimeData = appointmentData.startDateTime
            val endTimeData = appointmentData.endDateTime
            val startTimeDate = if (StringUtil.isNullOrEmpty(startTimeData)) null else DateTime.parse(startTimeData).toDate()
            val endTimeDate = if (StringUtil.isNullOrEmpty(endTimeData)) null else DateTime.parse(endTimeData).toDate()
            val dateObject: Date?
            val isDueDate: Boolean
            // An appointment date wins, then a due date (the only case marked as due), then the
            // parsed start time. Example: no appointment date and a due date give dateObject = due
            // date and isDueDate = true.
            if (appointmentDate == null && dueDateObject == null) {
                dateObject = startTimeDate
                isDueDate = false
            } else if (appointmentDate != null) {
                dateObject = appointmentDate
                isDueDate = false
            } else {
                dateObject = dueDateObject
                isDueDate = true
            }
            val appointType = appointmentData.typeLocalizedString
            // Items without times are compared against DateUtil.getCurrentDateWithoutTime(), and
            // timed items against the current instant.
            val currentDate = if (startTimeDate == null && endTimeDate == null) {
                DateUtil.getCurrentDateWithoutTime()
            } else {
                Date()
            }
            // The !! needs at least one of the appointment date, due date or start time; with none
            // of them it throws here on the IO thread.
            val isFutureAppointment = dateObject!!.after(currentDate)
            val dateHeaderText: String
            // Due dates appear as a short system-formatted date inside the appointment_header_due
            // string, and other dates as a relative short date.
            if (isDueDate) {
                val dateDisplayString: CharSequence = DateUtil.getSystemFormattedHumanReadableDateInShortFormat(context, dateObject)
                dateHeaderText = context.getString(R.string.appointment_header_due, dateDisplayString.toString())
            } else {
                val dateDisplayString = DateUtil.relativeDateInShortFormat(context, dateObject)
                dateHeaderText = dateDisplayString.toString()
            }
            val notes = appointmentData.notes
            val phoneNumber = appointmentData.phoneNumber
            var clients = appointmentData.clients

            // The first post shows header, date, notes and clients as soon as they are known,
            // before the body text is built.
            mainHandler.post(Runnable {
                // The token check drops this update when the holder has been rebound since this
                // work started.
                if (bindGeneration != bindToken) return@Runnable
                header.text = appointType
                dateView.text = dateHeaderText
                if (StringUtil.isNullOrEmpty(notes)) {
                    additionalInformation.visibility = View.GONE
                } else {
                    // Notes are rendered as HTML and made selectable so that the user can copy
                    // them.
                    additionalInformation.text = TextFormatter.formatHTML(notes)
                    additionalInformation.visibility = View.VISIBLE
                    additionalInformation.setTextIsSelectable(true)
                }
                if (StringUtil.isNullOrEmpty(clients)) {
                    clientsView.visibility = View.GONE
                } else {
                    clientsView.text = clients
                    clientsView.visibility = View.VISIBLE
                }
            })
            // The body is built on the IO thread between the two posts, so the header can appear
            // before the body.
            val bodyText = getBodyText(appointmentData)
            // The steps in this runnable run in a fixed order: location, then calendar, then
            // phone, then layout. Each button step reads the visibility left by the step before
            // it, and setButtonVisibility must come last.
            mainHandler.post(Runnable {
                if (bindGeneration != bindToken) return@Runnable
                if (StringUtil.isNullOrEmpty(bodyText)) {
                    description.visibility = View.GONE
                } else {
                    description.text = bodyText
                    description.visibility = View.VISIBLE
                }
                val location = appointmentData.location
                processLocationData(this@AppointmentItemViewHolder, appointmentData, context, location)
                addCalendarButton(appointmentData,
                        startTimeDate,
                        endTimeDate,
                        primaryButton,
                        actionsRow,
                        context,
                        dateObject,
                        appointType,
                        isFutureAppointment,
                        notes,
                        clients,
                        location,
                        bodyText)
                addPhoneNumber(this@AppointmentItemViewHolder,
                        primaryButton,
                        secondaryButton,
                        actionsRow,
                        context,
                        phoneNumber)
                setButtonVisibility(this@AppointmentItemViewHolder, primaryButton)
            })
        }
    }
}
