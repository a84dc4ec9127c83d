/*
 * Shows a form defined by stored screen data for registering a new person, and turns a valid
 * submission into stored records. On save, saveItem copies the recognised field values onto a new
 * Client and removes them from the form map. It then has saveCase insert a Case whose reference is
 * built from a format in shared preferences, and joins client and case through a ClientLink. Any
 * form values left over are stored as DynamicData rows on the client. Finally it queues an upload
 * for the link and hands the client's internal ID back through FragmentNavigator before closing.
 */
package com.lanbedex.dm.framework.personsearch

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Case
import com.lanbedex.dm.framework.db.CaseDao
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.ClientDao
import com.lanbedex.dm.framework.db.ClientLink
import com.lanbedex.dm.framework.db.ClientLinkDao
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.db.DynamicDataDAO
import com.lanbedex.dm.framework.dynamic.DynamicScreenOverlayFragment
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult
import com.lanbedex.dm.framework.upload.RegisterClientCaseUploadHandler
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.ClientUtil
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject
import org.json.JSONObject

/**
 * Overlay fragment for the add person. displays a single
 * [DynamicScreenOverlayFragment] to allow the users to add a new client.
 */
class RegisterClientOverlayFragment : DynamicScreenOverlayFragment() {

    /**
     * Injection runs at construction, so the lateinit fields are set before loadUI or saveItem can
     * read them.
     */
    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    /**
     * Null when no screen definition exists for REGISTER_SCREEN_ID; listFields and listValidations
     * then return empty lists, so the form has no fields.
     */
    private val dynamicScreenData: DynamicScreenData? by lazy {
        DynamicScreenLoader.readIfExists(REGISTER_SCREEN_ID)
    }

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup

    override fun loadUI(container: ViewGroup, root: View) {
        super.loadUI(container, root)
        toolbar.setTitle(R.string.add_new_person_title)
        toolbar.setNavigationIconClose(requireActivity())
        toolbar.inflateMenu(R.menu.register_client)
        // Returning true marks the click as handled only for the save item; any other menu item is
        // passed on.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.register_client_details_save) {
                saveItem()
                true
            } else {
                false
            }
        }
    }

    private fun saveItem() {
        // A form that fails validation leaves this method with nothing stored and the screen still
        // open.
        if (formGenerator.validateForm()) {
            val formHashMap = formGenerator.saveFormHashMap()
            val client = Client()
            // The loop runs over the configured fields, not the map keys. A map entry whose ID is
            // not among the fields stays in the map and is later stored as DynamicData.
            listFields().forEach { field ->
                val fieldID = field.fieldID
                val value = formHashMap[fieldID]
                when (fieldID) {
                    "firstName" -> {
                        client.firstName = value
                        formHashMap.remove(fieldID)
                    }
                    "middleName" -> {
                        client.middleName = value
                        formHashMap.remove(fieldID)
                    }
                    "lastName" -> {
                        client.lastName = value
                        formHashMap.remove(fieldID)
                    }
                    "suffix" -> {
                        client.suffix = value
                        formHashMap.remove(fieldID)
                    }
                    "gender" -> {
                        client.gender = value
                        formHashMap.remove(fieldID)
                    }
                    "role" -> {
                        client.role = value
                        formHashMap.remove(fieldID)
                    }
                    "dateOfBirth" -> {
                        client.dateOfBirth = value
                        // Runs right after dateOfBirth is set, so the age is derived from the
                        // submitted birth date.
                        ClientUtil.updateAge(client)
                        formHashMap.remove(fieldID)
                    }
                    "specialCautions" -> {
                        client.specialCautions = value
                        formHashMap.remove(fieldID)
                    }
                    "email" -> {
                        client.email = value
                        formHashMap.remove(fieldID)
                    }
                }
            }
            client.registrationDateTime = Date()
            // The registration time always comes from the device clock, and any form value under
            // that ID is dropped so it is not also stored as DynamicData.
            formHashMap.remove("registrationDateTime")
            val dynamicDataDAO = DynamicDataDAO.getInstance()
            // Called after the loop so every name part has already been copied onto the client.
            ClientUtil.updateFullName(requireContext(), client)
            client.detailsLoaded = true
            // The case must exist before the ClientLink is built, because the link takes its
            // clientRelatable from the case.
            val case = saveCase()
            ClientDao.getInstance().insert(client)
            val clientLink = ClientLink().apply {
                role = client.role
                this.client = client
                clientRelatable = case.clientRelatable
                member = true
            }
            ClientLinkDao.getInstance().insert(clientLink)
            // Each remaining entry becomes one DynamicData row tied to the client.
            formHashMap.forEach { (key, value) ->
                DynamicData().apply {
                    relatable = client
                    fieldID = key
                    this.value = value
                }.also {
                    dynamicDataDAO.insert(it)
                }
            }
            RegisterClientCaseUploadHandler.createUploadRequest(
                clientLink,
                UploadAction.OBJECT_CREATED,
                uploadHandlerGroup,
                sharedPreferences
            )
            analyticsTracker.trackEvent("NewPersonRegistered", Bundle())
            // Callers read the new client's internal ID from this bundle under CLIENT_ID.
            val result = bundleOf(
                CLIENT_ID to client.internalID
            )
            FragmentNavigator.getInstance().let {
                // The result is sent before goBack, so it is on its way before this overlay leaves
                // the screen.
                it.sendResult(FragmentResult(RESULT_REGISTER_CLIENT, result))
                it.goBack()
            }
        }
    }

    /**
     * Builds the reference from its own call to saveFormHashMap, so it does not read the map that
     * saveItem is trimming. It then announces the new case ID with the local broadcast action
     * "addNewCase".
     */
    private fun saveCase(): Case {
        val formHashMap = formGenerator.saveFormHashMap()
        val caseReference = getCaseReference(JSONObject(formHashMap))
        val newCase = Case().apply {
            reference = caseReference
            username = sharedPreferences.currentAuthName
            dateAssigned = DateUtil.getISODateString(Date())
            caseDetailsLoaded = true
            showInList = true
        }
        CaseDao.getInstance().insert(newCase)
        val addNewCaseIntent = Intent("addNewCase")
        addNewCaseIntent.putExtra("caseID", newCase.internalID)
        LocalBroadcastManager.getInstance(requireContext())
            .sendBroadcast(addNewCaseIntent)
        return newCase
    }

    /**
     * Builds the case reference from the configured format by replacing each
     * `{fieldID}` placeholder with the matching value from [data].
     */
    private fun getCaseReference(data: JSONObject): String {
        // Example: with the format "{lastName}-{role}", lastName "Ng" and no role value, optString
        // gives an empty string for the missing key, so the result is "Ng-". quoteReplacement
        // keeps any $ or \ in a value as plain text.
        val summary = StringBuffer()
        val matcher = SUMMARY_PATTERN.matcher(sharedPreferences.registerClientCaseReferenceFormat)
        while (matcher.find()) {
            val placeholderValue = data.optString(matcher.group(1))
            // Each match is filled from the format itself, so a value that holds a placeholder
            // name is not replaced again.
            matcher.appendReplacement(summary, Matcher.quoteReplacement(placeholderValue))
        }
        matcher.appendTail(summary)
        return summary.toString()
    }

    override fun listFields(): List<FormField> {
        return dynamicScreenData?.fields ?: listOf()
    }

    override fun listValidations(): List<Validation> {
        return dynamicScreenData?.validations ?: listOf()
    }

    /**
     * Turns the JSON search text into field defaults, with each value read as a string. A null or
     * blank argument gives an empty map.
     */
    override fun loadDefaultValues(): HashMap<String, String> {
        val map = HashMap<String, String>()
        requireArguments().getString(PERSON_SEARCH_DATA)?.let {
            if (it.isNotBlank()) {
                val json = JSONObject(it)
                json.keys().forEach { key ->
                    map[key] = json.optString(key)
                }
            }
        }
        return map
    }

    companion object {

        /**
         * The ID used to look up this form's field and validation definitions.
         */
        const val REGISTER_SCREEN_ID = "add_person"

        /**
         * Key that identifies this screen's result to FragmentNavigator listeners.
         */
        const val RESULT_REGISTER_CLIENT = "resultRegisterClient"

        private const val PERSON_SEARCH_DATA = "personSearchData"

        const val CLIENT_ID = "clientId"

        /**
         * The lazy quantifier makes "{a}{b}" match twice, with group 1 being "a" and then "b",
         * rather than once across both sets of braces.
         */
        private val SUMMARY_PATTERN = Pattern.compile("\\{(.*?)\\}")

        /**
         * Creates an instance of the register screen for adding clients with
         * [searchData] used to fill default field values.
         */
        fun newInstance(searchData: String?) = RegisterClientOverlayFragment().apply {
            // The search data is stored even when it is null, and loadDefaultValues then treats it
            // as having no defaults.
            arguments = bundleOf(PERSON_SEARCH_DATA to searchData)
        }
    }
}
