/*
 * Mirrors one client record from the Client database object and turns it into a display name and a
 * flat string map. setDetailsFromDBObject fills every field from the DB object, while
 * assignDetailsToDBObject writes all of them back except internalID, so displayOrder must be
 * non-null before that write. name() joins the non-empty name parts. toMap() merges fixed name and
 * birth-date keys with entries parsed from customData, where each element is a JSON object string
 * with fieldID and value.
 */
package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.Client
import org.json.JSONArray
import org.json.JSONObject

internal class ClientData : BaseDMData<Client>(), ClientListData {
    var internalID: Int? = null
    var clientID: String? = null
    var firstName: String? = null
    var middleName: String? = null
    var lastName: String? = null
    var dateOfBirth: String? = null
    var caseID: String? = null
    var relatedPeople: Array<String>? = null
    var customData: Array<String>? = null
    var canUpdatePhoto: Boolean? = null
    var tags: Array<String>? = null
    var listCustomBodyText: String? = null
    var groupID: String? = null
    var displayOrder: Int? = null

    override fun setDetailsFromDBObject(client: Client) {
        internalID = client.internalID
        clientID = client.clientID
        firstName = client.firstName
        middleName = client.middleName
        lastName = client.lastName
        dateOfBirth = client.dateOfBirth
        caseID = client.caseID
        relatedPeople = client.relatedPeople
        customData = client.customData
        canUpdatePhoto = client.canUpdatePhoto
        tags = client.tags
        listCustomBodyText = client.listCustomBodyText
        groupID = client.groupID
        displayOrder = client.displayOrder
    }

    override fun assignDetailsToDBObject(client: Client) {
        // internalID is not copied to the DB object
        client.clientID = clientID
        client.firstName = firstName
        client.middleName = middleName
        client.lastName = lastName
        client.dateOfBirth = dateOfBirth
        client.caseID = caseID
        client.relatedPeople = relatedPeople
        client.customData = customData
        client.canUpdatePhoto = canUpdatePhoto
        client.tags = tags
        client.listCustomBodyText = listCustomBodyText
        client.groupID = groupID
        // The !! throws NullPointerException when displayOrder is still null, for example on a
        // ClientData that was never filled from a DB object.
        client.displayOrder = displayOrder!!
    }

    /**
     * Joins first, middle and last name with single spaces and skips null or empty parts; e.g.
     * first Ann, empty middle, last Lee gives Ann Lee, and all three empty gives Unknown Person.
     */
    fun name(): String {
        val components = mutableListOf<String>()
        if (!firstName.isNullOrEmpty()) {
            components.add(firstName!!)
        }
        if (!middleName.isNullOrEmpty()) {
            components.add(middleName!!)
        }
        if (!lastName.isNullOrEmpty()) {
            components.add(lastName!!)
        }
        if (components.isNotEmpty()) {
            return components.joinToString(" ")
        }
        return "Unknown Person"
    }

    fun toMap(): HashMap<String, String> {
        val map = mutableMapOf(
            "firstName" to (firstName ?: ""),
            "middleName" to (middleName ?: ""),
            "lastName" to (lastName ?: ""),
            "dateOfBirth" to (dateOfBirth ?: ""),
        )
        // Each customData element is parsed as its own JSON object; a fieldID equal to a fixed key
        // such as firstName overwrites that entry.
        if (!customData.isNullOrEmpty()) {
            try {
                val customDataarray = JSONArray(customData)
                for (i in 0 until customDataarray.length()) {
                    val customDataElement = customDataarray.getString(i)
                    val jsonObject = JSONObject(customDataElement)

                    map[jsonObject.getString("fieldID")] = jsonObject.getString(
                        "value"
                    )
                }
            } catch (e: Exception) {
                // A malformed element, or one missing fieldID or value, fails the whole map with
                // this RuntimeException instead of being skipped.
                throw RuntimeException("Failed to parse custom data", e)
            }
        }

        return HashMap(map)
    }
}
