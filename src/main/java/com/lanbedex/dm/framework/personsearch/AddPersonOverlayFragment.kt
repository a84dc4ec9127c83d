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
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.relatables.PersonRelatable
import com.lanbedex.dm.framework.db.relatables.PersonRelatableDao
import com.lanbedex.dm.framework.dynamic.DynamicScreenOverlayFragment
import com.lanbedex.dm.framework.json.AddClientLoader
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import org.json.JSONObject
import javax.inject.Inject

/**
 * Overlay showing the relatable's "add person" dynamic form, prefilled from the person search that
 * led here. Saving sends the new person to the server through [AddClientLoader], which links the
 * person to the relatable; the overlay closes with [RESULT_SUCCESS] once the person is added.
 */
class AddPersonOverlayFragment : DynamicScreenOverlayFragment() {

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    private val personRelatable: PersonRelatable? by lazy {
        requireArguments().let { args ->
            args.getLong(KEY_PERSON_RELATABLE_ID, -1L).takeIf { it != -1L }?.let {
                PersonRelatableDao.getInstance().getPersonRelatable(it, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getSerializable(KEY_PERSON_RELATABLE_TYPE, PersonRelatable.RelatableType::class.java)
                } else {
                    @Suppress("DEPRECATION") args.getSerializable(KEY_PERSON_RELATABLE_TYPE) as? PersonRelatable.RelatableType
                })
            }
        }
    }

    private val displayMode: DisplayMode by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(KEY_DISPLAY_MODE, DisplayMode::class.java)
        } else {
            @Suppress("DEPRECATION") requireArguments().getSerializable(KEY_DISPLAY_MODE) as? DisplayMode
        } ?: DisplayMode.ADD_NEW_PERSON
    }

    /**
     * The form of the relatable's client relatable; without one, the generic "add_person" screen.
     */
    private val dynamicScreenData: DynamicScreenData by lazy {
        DynamicScreenLoader.read(personRelatable?.clientRelatable?.addPersonScreenID ?: ADD_PERSON_SCREEN_ID)
    }

    private val clientAddedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                AddClientLoader.BROADCAST_CLIENT_ADDED -> {
                    // The result is sent before goBack, so the search results can close too.
                    FragmentNavigator.getInstance().sendResult(FragmentResult(RESULT_SUCCESS, Bundle()))
                    FragmentNavigator.getInstance().goBack()
                }
                AddClientLoader.BROADCAST_CLIENT_ADD_FAILED -> {
                    // User errors come without a message; the server has already shown them.
                    intent.getStringExtra(AddClientLoader.ERROR_MESSAGE)?.let {
                        Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    init {
        // Injection runs at construction, so the lateinit fields are set before any lifecycle
        // callback uses them.
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    override fun loadUI(container: ViewGroup, root: View) {
        super.loadUI(container, root)
        toolbar.run {
            setTitle(
                when (displayMode) {
                    DisplayMode.ADD_NEW_PERSON -> R.string.add_new_person_title
                }
            )
            setNavigationIconClose(requireActivity())
            inflateMenu(R.menu.add_client)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.add_client_save -> {
                        savePerson()
                        true
                    }
                    else -> false
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while the overlay is started, like the person search overlay.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            clientAddedReceiver,
            IntentFilter().apply {
                addAction(AddClientLoader.BROADCAST_CLIENT_ADDED)
                addAction(AddClientLoader.BROADCAST_CLIENT_ADD_FAILED)
            }
        )
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(clientAddedReceiver)
        super.onStop()
    }

    /**
     * Sends the form once it is valid. Nothing is sent without a relatable to add the person to.
     */
    private fun savePerson() {
        if (!formGenerator.validateForm()) {
            return
        }
        val relatable = personRelatable ?: return
        val progressBar: ProgressBar = requireView().findViewById(R.id.activity_dynamic_overlay_progress)
        AddClientLoader(requireContext(), progressBar)
            .addClient(formGenerator.saveForm(), relatable, relatable.clientRelatable)
    }

    override fun listFields(): List<FormField> = dynamicScreenData.fields

    override fun listValidations(): List<Validation> = dynamicScreenData.validations

    override fun listClients(): List<Client> = personRelatable?.clientRelatable?.clients ?: emptyList()

    /**
     * Prefills the form with the values of the person search, each turned into a string.
     */
    override fun loadDefaultValues(): HashMap<String, String> = hashMapOf<String, String>().apply {
        requireArguments().getString(KEY_SEARCH_DATA)?.let { searchData ->
            if (searchData.isNotBlank()) {
                val jsonObject = JSONObject(searchData)
                jsonObject.keys().forEach { key: String ->
                    put(key, jsonObject.optString(key))
                }
            }
        }
    }

    companion object {
        private const val KEY_PERSON_RELATABLE_ID = "personRelatableID"
        private const val KEY_PERSON_RELATABLE_TYPE = "personRelatableType"
        private const val KEY_DISPLAY_MODE = "displayMode"
        private const val KEY_SEARCH_DATA = "searchData"
        private const val ADD_PERSON_SCREEN_ID = "add_person"

        const val RESULT_SUCCESS = "resultSuccess"

        /**
         * @param personRelatable the row the person is added to
         * @param displayMode how the overlay is shown
         * @param searchData the person search form (JSON) whose values prefill the form
         */
        fun newInstance(personRelatable: PersonRelatable?, displayMode: DisplayMode, searchData: String?): AddPersonOverlayFragment {
            return AddPersonOverlayFragment().apply {
                arguments = bundleOf(KEY_DISPLAY_MODE to displayMode, KEY_SEARCH_DATA to searchData).apply {
                    personRelatable?.let {
                        putLong(KEY_PERSON_RELATABLE_ID, it.internalID)
                        putSerializable(KEY_PERSON_RELATABLE_TYPE, it.personRelatableType)
                    }
                }
            }
        }
    }
}
