package com.lanbedex.citizenframeworklib.data

import android.content.Context
import androidx.lifecycle.LiveData
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.db.Client
import com.lanbedex.citizenframeworklib.data.db.ClientDao
import com.lanbedex.citizenframeworklib.data.db.ClientGroup
import com.lanbedex.citizenframeworklib.data.db.ClientGroupDao
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.avatars.ThumbnailResult
import com.lanbedex.dm.framework.data.getElementAsString
import com.lanbedex.dm.framework.dynamic.PersonInfoLoader
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * For a client app, taking over client groups and clients from framework table.
 * On running in Citizen App, [PersonInfo] is built with client ID as person ID and role
 * to show UX outlook only.
 */
class CitizenPersonInfoLoader: PersonInfoLoader {

    /**
     * Reads every client and group and returns one entry per client group ID. Each entry pairs the
     * group title with the people shown under it.
     */
    override fun loadPersonInfoGroups(personType: String?, roles: Array<String>?, context: Context): List<Pair<String?, List<PersonInfo>>> {
        // A null personType is treated as CLIENT.
        val isAppClient = (personType ?: "CLIENT") == "CLIENT"
        // fallback role, if it was not defined by server for some entries, fallback to child role.
        val fallbackRole = if (isAppClient) "CHILD" else ""

        val groups = ClientGroupDao.getInstance().readAll()
        val allClients = ClientDao.getInstance().readAll()

        // groupBy keeps groups in the order their group ID first appears among the clients.
        // Clients with a null groupID share one entry whose title is null.
        val clientsByGroup = allClients.groupBy { it.groupID }
        // Groups that have no clients never appear in the result, because only keys of
        // clientsByGroup are iterated.
        return if (isAppClient)
            parseGroupsOfClients(clientsByGroup, groups, fallbackRole)
        else
            parseGroupsOfRelatedPeople(clientsByGroup, groups, fallbackRole, roles, context)
    }

    /**
     * Parses clients of, for example, this structure
     * {
     *  "caseID": "63.BLOB",
     *  "clientID": "1.BLOB",
     *  "firstName": "FIRST_NAME_1",
     *  "groupID": "0.BLOB",
     *  "lastName": "LAST_NAME_1",
     *  "relatedPeople": [
     *          "{\"personID\":\"12.BLOB\",\"firstName\":\"FIRST_NAME_2\",\"lastName\":\"LAST_NAME_2\",\"role\":\"CARER\"}",
     *          "{\"personID\":\"13.BLOB\",\"firstName\":\"FIRST_NAME_3\",\"lastName\":\"LAST_NAME_3\",\"role\":\"HEALTHWORKER\"}"
     *      ]
     *  }
     */
    @Suppress("SameParameterValue")
    private fun parseGroupsOfRelatedPeople(
        groupedClients: Map<String?, List<Client>>,
        allGroups: List<ClientGroup>,
        defaultRole: String,
        filterRoles: Array<String>?,
        context: Context
    ): List<Pair<String?, List<PersonInfo>>> {

        val groupList = mutableListOf<Pair<String?, List<PersonInfo>>>()

        groupedClients.entries.forEach { entry ->
            // build group title
            val groupTitle = entry.key?.let { groupId -> allGroups.firstOrNull { it.groupID == groupId }?.title }

            val personCustomTextMap = mutableMapOf<String?, MutableList<String>>()
            val groupClients = entry.value

            // parsing relatedPeople node from cases
            val allRealatedPeopleOfGroup = groupClients.map { client ->
                val clientId = client.clientID
                val clientRelatedPeople = mutableListOf<PersonInfo>()
                val jsonRelatedPeople = client.relatedPeople.mapNotNull { it }
                jsonRelatedPeople.forEach { jsonItem ->
                    val jsonRoot = JsonParser.parseString(jsonItem) as JsonObject

                    /**
                     * If the role is missing for an object, the default role is used.*/
                    val role = jsonRoot.getElementAsString("role", defaultRole)
                    // A null or empty filterRoles disables filtering. Otherwise people whose
                    // resolved role is not listed are skipped before they are recorded anywhere.
                    if (!filterRoles.isNullOrEmpty() && !filterRoles.contains(role))
                        return@forEach

                    // A role with no localised text gets an empty description rather than null.
                    val roleDesc = PersonInfoLoader.loadLocalisedRole(role) ?: ""
                    // deduplicating of personID, when the server sends multiple case members with the same person id but different cases
                    val personId = jsonRoot.getElementAsString("personID")
                    // Every occurrence of a person appends the owning client ID. A person related
                    // to the clients with IDs A and B ends with [A, B].
                    personCustomTextMap[personId] = personCustomTextMap[personId]?.toMutableList()?.apply { add(clientId) } ?: mutableListOf(clientId)

                    val firstName = jsonRoot.getElementAsString("firstName")
                    val lastName = jsonRoot.getElementAsString("lastName")
                    clientRelatedPeople.add(PersonInfo(personId, firstName, lastName, role, roleDesc))
                }
                clientRelatedPeople
            }

            // flatten and de-duplicate
            val relatedPeople = allRealatedPeopleOfGroup
                .flatten()
                .distinctBy { it.id }

            // build "custom text", in case the person appears in more than one case
            relatedPeople.forEach { person ->
                // list of client ids, where this person appears in cases
                personCustomTextMap[person.id]
                    ?.also { clientIdList ->
                        // parse client IDs to names
                        val customText =
                            mutableListOf<String>()
                                .apply {
                                    // Client IDs are turned into client first names in the order
                                    // they were recorded. For a group of Anna, Ben and Cara, a
                                    // person in Anna's and Ben's cases gets "Anna" plus the
                                    // separator plus "Ben". One in all three cases gets null.
                                    clientIdList.forEach { clientId ->
                                        groupClients
                                            .filter { it.clientID == clientId }
                                            .forEach { add(it.firstName) }
                                    }
                            }.let { customTextList ->
                                // if person appears in all cases of a group, then dont show a name
                                // example, if there are only 3 people in the group "test", and the member name of all of them are shown,
                                // then displaying the text "test" in the member item is of no value
                                if (customTextList.size == groupClients.size) null
                                else customTextList.joinToString(context.getString(R.string.person_select_name_separator))
                            }
                        // distinctBy keeps the first PersonInfo per ID, so the text is set on that
                        // instance only.
                        person.customText = customText
                    }
            }

            // Groups with a null title are still added.
            groupList.add(groupTitle to relatedPeople)
        }

        return groupList
    }

    /**
     * All CLIENT type [PersonInfo] are root table [Client] items
     */
    @Suppress("SameParameterValue")
    private fun parseGroupsOfClients(
        groupedClients: Map<String?, List<Client>>,
        allGroups: List<ClientGroup>,
        defaultRole: String
    ): List<Pair<String?, List<PersonInfo>>> {

        val groupList = mutableListOf<Pair<String?, List<PersonInfo>>>()

        groupedClients.entries.forEach { entry ->
            // build group title
            val groupTitle = entry.key?.let { groupId -> allGroups.firstOrNull { it.groupID == groupId }?.title }

            // Each client becomes one PersonInfo, using the client ID as the person ID. This
            // method is only called for the CLIENT type, so defaultRole is "CHILD".
            val clients = entry.value.map { client ->
                val id = client.clientID
                val fname = client.firstName
                val lname = client.lastName

                val role = defaultRole
                // A role with no localised text gets an empty description.
                val roleLocalised = PersonInfoLoader.loadLocalisedRole(defaultRole) ?: ""

                PersonInfo(id, fname, lname, role, roleLocalised)
                    .also { personInfo ->
                        personInfo.caseID = client.caseID
                    }
            }
            groupList.add(groupTitle to clients)
        }

        return groupList
    }

    override fun loadThumbnails(context: Context, personInfoList: List<PersonInfo>) {
        val requestedPeople = personInfoList.map { ThumbnailPerson(it.id, it.role) }
        ClientThumbnailsLoader().loadThumbnails(context, requestedPeople)
    }

    override fun liveDataForThumbnailUpdates(): LiveData<List<ThumbnailResult>> {
        return ClientThumbnailsLoader.thumbnailResultLiveData
    }
}
