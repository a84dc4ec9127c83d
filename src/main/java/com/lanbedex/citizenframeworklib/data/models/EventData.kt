package com.lanbedex.citizenframeworklib.data.models

import android.content.Context
import com.lanbedex.citizenframeworklib.data.db.Event
import com.lanbedex.dm.core.data.toIntString
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.dynamic.PersonInfoLoader
import com.lanbedex.dm.framework.utils.DateUtil
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class EventData<EVENT : Event> : BaseDMData<EVENT>() {

    /** The event ID. */
    open var id: String? = null

    /** The event type. */
    var type: String? = null

    /** The event date. */
    open var date: String? = null

    /** The datetime string when the event starts. */
    var startDateTime: String? = null

    /** The datetime string when the event ends. */
    var endDateTime: String? = null

    /** Any notes attached to the event. */
    var notes: String? = null

    /** The list of clients attending the event. */
    var clients: Array<String>? = null

    /** A flag to indicate that the event has been cancelled. */
    var cancelled: Boolean = false

    /** The datetime string when the event was cancelled. */
    var cancelledDateTime: String? = null

    var actions: Array<String>? = null

    var customData: Array<String>? = null

    /** The event title. */
    open fun title(context: Context? = null): String? {
        return type
    }

    /** Check if the event is upcoming, i.e. it has not occurred yet. */
    val isUpcoming: Boolean
        get() {
            val today = LocalDate.now()
            val eventDate = parseEventDate()
            // An event dated today counts as upcoming, so isUpcoming and isPast never both hold.
            return eventDate.isEqual(today) || eventDate.isAfter(today)
        }

    /** Check if the event is in the past, i.e. it is not upcoming. */
    val isPast: Boolean
        get() {
            val today = LocalDate.now()
            return parseEventDate().isBefore(today)
        }

    /** The attending clients. */
    val clientsPersonInfoList: List<PersonInfo> by lazy {
        // Computed once on first access, so later changes to clients are not reflected. Entries
        // with no role are given "CHILD".
        parsePeopleToPersonInfoList(clients, "CHILD")
    }

    /** The brief summary of the venue location. */
    abstract fun displayLocation(): String?

    /**
     * Convert the event to a hash map of its fields.
     * @return a [HashMap] of the event's fields.
     */
    open fun toMap(context: Context?): HashMap<String, String> {
        val map = mutableMapOf<String, String>()
        map["type"] = type ?: ""
        map["notes"] = notes ?: ""
        map["cancelled"] = cancelled.toIntString()
        parseTimeString(startDateTime)?.let { map["startTime"] = it }
        parseTimeString(endDateTime)?.let { map["endTime"] = it }
        if (cancelled) {
            // cancelledDateTime is only written for cancelled events, so the key is absent
            // otherwise.
            map["cancelledDateTime"] = cancelledDateTime ?: ""
        }
        clientsPersonInfoList.takeIf { it.isNotEmpty() }?.let {
            map["clients"] = Gson().toJson(it)
        }
        customData?.takeIf { it.isNotEmpty() }?.let {
            // Custom data goes in last, so a fieldID such as "type" or "notes" overwrites the
            // built-in value.
            map.putAll(parseCustomData(it))
        }
        return HashMap(map)
    }

    private fun parseEventDate(): LocalDate {
        val androidDate = DateUtil.parseISODateString(date)
        // The parsed instant is read in the device's default zone, so the calendar date can shift
        // with the device's time zone.
        return Instant.ofEpochMilli(androidDate.time)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
    }

    protected fun parseTimeString(input: String?): String? {
        if (input.isNullOrEmpty()) return null
        val updateDate = DateUtil.convertDateToLocalTime(
            DateUtil.parseUTCDateTimeString(input)
        )
        return DateUtil.parseTimeAsString(updateDate)
    }

    /** Parses JSON person entries, skipping any that are malformed or missing required fields. */
    protected fun parsePeopleToPersonInfoList(
        people: Array<String>?,
        defaultRole: String? = null
    ): List<PersonInfo> {
        val gson = Gson()
        val mapType = object : TypeToken<Map<String, String>>() {}.type

        return people.orEmpty().mapNotNull { personRaw ->
            try {
                val map: Map<String, String> = gson.fromJson(personRaw, mapType)
                // clientID takes precedence over personID. An entry with neither, or with no first
                // or last name, is dropped.
                val id = map["clientID"] ?: map["personID"] ?: return@mapNotNull null
                val firstName = map["firstName"] ?: return@mapNotNull null
                val lastName = map["lastName"] ?: return@mapNotNull null
                val role = map["role"] ?: defaultRole ?: return@mapNotNull null
                // Only a role given in the entry itself is localised. A role taken from
                // defaultRole leaves localisedRole empty, and an unknown role falls back to the
                // raw text.
                val localisedRole = map["role"].takeUnless { it.isNullOrBlank() }?.let {
                    PersonInfoLoader.loadLocalisedRole(role) ?: role
                }.orEmpty()

                PersonInfo(id, firstName, lastName, role, localisedRole)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    /** Maps each custom data entry's field ID to its value. */
    private fun parseCustomData(customData: Array<String>): Map<String, String> {
        return try {
            // Unlike people parsing, one malformed entry, or one missing fieldID or value, fails
            // the whole map with a RuntimeException.
            val customDataArray = JSONArray(customData)
            val keyValueMap = mutableMapOf<String, String>()
            for (i in 0 until customDataArray.length()) {
                val obj = JSONObject(customDataArray.getString(i))
                val customDataId = obj.getString("fieldID")
                val value = obj.getString("value")
                // With a duplicate fieldID, the later entry wins.
                keyValueMap[customDataId] = value
            }
            keyValueMap
        } catch (e: JSONException) {
            throw RuntimeException("Failed to parse custom data", e)
        }
    }

    override fun setDetailsFromDBObject(dbObject: EVENT) {
        id = dbObject.getID()
        type = dbObject.getType()
        date = dbObject.getDate()?.toString()
        startDateTime = dbObject.getStartDateTime()?.toString()
        endDateTime = dbObject.getEndDateTime()?.toString()
        notes = dbObject.getNotes()
        clients = dbObject.getClients()
        cancelled = dbObject.getCancelled()
        cancelledDateTime = dbObject.getCancelledDateTime()?.toString()
        actions = dbObject.getActions()
        customData = dbObject.getCustomData()
    }

    override fun assignDetailsToDBObject(dbObject: EVENT) {
        dbObject.setID(id)
        dbObject.setType(type)
        dbObject.setDate(date)
        dbObject.setStartDateTime(startDateTime)
        dbObject.setEndDateTime(endDateTime)
        dbObject.setNotes(notes)
        dbObject.setClients(clients)
        dbObject.setCancelled(cancelled)
        dbObject.setCancelledDateTime(cancelledDateTime)
        dbObject.setActions(actions)
        dbObject.setCustomData(customData)
    }
}
