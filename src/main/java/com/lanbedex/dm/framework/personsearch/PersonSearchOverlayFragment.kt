/*
 * Shows a form-driven person search overlay whose fields and validations come from the
 * "person_search" screen definition, prefilled from a JSON string of earlier search values.
 * Tapping the search action validates the form and passes the saved form, plus the optional
 * PersonRelatable rebuilt from the arguments, to PersonLoader. While started, the fragment listens
 * for the local "personSearchComplete" broadcast. When that arrives it closes itself and posts a
 * KEY_SEARCH_RESULT result with the form JSON, preference key and relatable identity. Registering
 * in onStart and unregistering in onStop tie the receiver to the started lifecycle.
 */
package com.lanbedex.dm.framework.personsearch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.relatables.PersonRelatable
import com.lanbedex.dm.framework.db.relatables.PersonRelatableDao
import com.lanbedex.dm.framework.dynamic.DynamicScreenOverlayFragment
import com.lanbedex.dm.framework.json.PersonLoader
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult
import com.lanbedex.dm.framework.ui.fragments.runLocalBroadcastManagerOperations
import com.lanbedex.dm.framework.utils.put
import org.json.JSONObject

class PersonSearchOverlayFragment : DynamicScreenOverlayFragment() {
    companion object {
        const val KEY_PERSON_RELATABLE_ID = "personRelatableID"
        const val KEY_PERSON_RELATABLE_TYPE = "personRelatableType"
        const val KEY_SEARCH_DATA = "searchData"
        const val KEY_PREFERENCE_KEY = "preferenceKey"
        const val KEY_SEARCH_RESULT = "searchResult"
        /**
         * The relatable is stored as its internal ID plus its type rather than as the object. Both
         * keys are left out when it is null, which the personRelatable property reads as no
         * relatable.
         */
        fun newInstance(personRelatable: PersonRelatable?, searchData: String?, preferenceKey: String?): PersonSearchOverlayFragment {
            return PersonSearchOverlayFragment().apply {
                arguments = bundleOf(Pair(KEY_SEARCH_DATA, searchData), Pair(KEY_PREFERENCE_KEY, preferenceKey)).apply {
                    personRelatable?.let {
                        putLong(KEY_PERSON_RELATABLE_ID, personRelatable.internalID)
                        putSerializable(KEY_PERSON_RELATABLE_TYPE, personRelatable.personRelatableType)
                    }
                }
            }
        }
    }

    /**
     * Loaded lazily on the first field or validation request, so the screen definition is read
     * once per fragment instance.
     */
    private val dynamicScreenData: DynamicScreenData by lazy { DynamicScreenLoader.read("person_search") }
    private val personRelatable: PersonRelatable? by lazy {
        requireArguments().let { args ->
            args.getLong(KEY_PERSON_RELATABLE_ID, -1L).takeIf { it != -1L }?.let {
                // On Android 13 (TIRAMISU) and later the typed getSerializable overload is used.
                // Older versions use the deprecated untyped call with a safe cast, which yields
                // null if the stored value is not a RelatableType.
                PersonRelatableDao.instance.getPersonRelatable(it, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getSerializable(KEY_PERSON_RELATABLE_TYPE, PersonRelatable.RelatableType::class.java)
                } else {
                    @Suppress("DEPRECATION") args.getSerializable(KEY_PERSON_RELATABLE_TYPE) as? PersonRelatable.RelatableType
                })
            }
        }
    }

    override fun loadUI(container: ViewGroup, root: View) {
        super.loadUI(container, root)
        toolbar.run {
            title = getString(R.string.person_search_title)
            setNavigationIconClose(requireActivity())
            inflateMenu(R.menu.person_search)
            setOnMenuItemClickListener {
                return@setOnMenuItemClickListener when (it.itemId) {
                    R.id.person_search_action -> {
                        if (formGenerator.validateForm()) {
                            val progressBar: ProgressBar = requireView().findViewById(R.id.activity_dynamic_overlay_progress)
                            // The return value here is unused. The overlay closes only when the
                            // personSearchComplete broadcast reaches
                            // searchResultsBroadcastReceiver.
                            PersonLoader(requireContext(), progressBar).searchPersons(formGenerator.saveForm(), personRelatable)
                        }
                        // The click counts as handled even when validation fails and no search
                        // starts.
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Any broadcast matching the filter triggers showResults, and the intent's contents are
     * ignored.
     */
    private val searchResultsBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            showResults()
        }
    }

    override fun onStart() {
        super.onStart()
        runLocalBroadcastManagerOperations {
            registerReceiver(searchResultsBroadcastReceiver, IntentFilter("personSearchComplete"))
        }
    }

    /**
     * Closes this screen and sends the search form data back as a result
     * once the search has completed
     */
    private fun showResults() {
        // The form is saved again at this point, so the result holds the field values as they are
        // when the broadcast arrives. Navigation back happens before the result is sent.
        FragmentNavigator.instance.apply {
            val bundle = bundleOf(Pair(KEY_SEARCH_DATA, formGenerator.saveForm().toString()),
                    Pair(KEY_PREFERENCE_KEY, requireArguments().getString(KEY_PREFERENCE_KEY)))
            personRelatable?.let {
                // Uses the same ID and type keys as newInstance, so the receiver can rebuild the
                // relatable the same way.
                bundle.put(KEY_PERSON_RELATABLE_ID, personRelatable?.internalID)
                bundle.put(KEY_PERSON_RELATABLE_TYPE, personRelatable?.personRelatableType)
            }
            goBack()
            sendResult(FragmentResult(KEY_SEARCH_RESULT, bundle))
        }
    }

    /**
     * Unregistering before super.onStop mirrors registering after super.onStart, so showResults
     * cannot run while the fragment is stopped.
     */
    override fun onStop() {
        runLocalBroadcastManagerOperations {
            unregisterReceiver(searchResultsBroadcastReceiver)
        }
        super.onStop()
    }

    override fun listFields(): List<FormField> = dynamicScreenData.fields

    override fun listValidations(): List<Validation> = dynamicScreenData.validations

    /**
     * With no relatable, or a relatable whose clientRelatable is null, the form gets an empty
     * client list.
     */
    override fun listClients(): List<Client> = personRelatable?.clientRelatable?.clients ?: emptyList()

    /**
     * Flattens the searchData JSON object into string values, with optString converting each
     * value. For example, {"name":"Ann","age":30} gives name to "Ann" and age to "30". Null or
     * blank search data gives an empty map. Non-blank text that is not a JSON object makes the
     * JSONObject constructor throw.
     */
    override fun loadDefaultValues(): HashMap<String, String> = hashMapOf<String, String>().apply {
        requireArguments().getString(KEY_SEARCH_DATA)?.let { searchData ->
            if (searchData.isNotBlank()) {
                JSONObject(searchData).let { jsonObject ->
                    jsonObject.keys().forEach { key: String ->
                        put(key, jsonObject.optString(key))
                    }
                }
            }
        }
    }
}
