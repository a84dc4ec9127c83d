/*
 * Shows a dynamic form for registering a new client and attaching it to the relatable named in the
 * fragment arguments. The relatable is looked up lazily from its ID and type, and its
 * addPersonScreenID picks the screen definition that supplies the fields and validations. On save,
 * known field IDs are copied into Client properties and removed from the form map, and every entry
 * left over becomes a DynamicData row. The client, its link, those rows and an upload request are
 * written in one Transaction work block, after which a success result is sent and the overlay
 * closes.
 */
package com.lanbedex.dm.framework.personsearch

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.ClientDao
import com.lanbedex.dm.framework.db.ClientLink
import com.lanbedex.dm.framework.db.ClientLinkDao
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.db.DynamicDataDAO
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.relatables.ClientRelatable
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao
import com.lanbedex.dm.framework.dynamic.DynamicScreenOverlayFragment
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult
import com.lanbedex.dm.framework.upload.CaseClientUploadHandler
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.ClientUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import java.util.Date
import javax.inject.Inject

class AddClientOverlayFragment: DynamicScreenOverlayFragment() {
    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup

    /**
     * Retrieves the [ClientRelatable] from the arguments.
     */
    internal val clientRelatable: ClientRelatable by lazy {
        // Bundle.getLong falls back to 0 if the key is missing, so the arguments should come from
        // newInstance.
        val relatableId = requireArguments().getLong(KEY_RELATABLE_ID)
        // From API 33 the typed getSerializable overload is used; older versions cast instead, and
        // as? yields null if the stored value is not a RELATABLE_TYPE.
        val relatableType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(KEY_RELATABLE_TYPE, ClientRelatable.RELATABLE_TYPE::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getSerializable(KEY_RELATABLE_TYPE) as? ClientRelatable.RELATABLE_TYPE
        }

        ClientRelatableDao.getInstance().getClientRelatable(relatableId, relatableType)
    }

    /**
     * Reading this lazy value first forces the clientRelatable lookup, because the screen ID comes
     * from that relatable.
     */
    private val dynamicScreenData: DynamicScreenData by lazy {
        DynamicScreenLoader.read(clientRelatable.addPersonScreenID)
    }

    init {
        // Injection runs in the constructor, so the injected fields are set before loadUI or
        // saveClient can use them.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this)
    }

    override fun loadUI(container: ViewGroup, root: View) {
        super.loadUI(container, root)

        toolbar.setTitle(R.string.add_client_title)

        toolbar.setNavigationIconClose(requireActivity())
        toolbar.inflateMenu(R.menu.add_client)
        // Only the save item is consumed; returning false for the others leaves them to default
        // handling.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.add_client_save -> {
                   saveClient()
                    true
                }
                else -> false
            }
        }
    }

    override fun listFields(): List<FormField> {
        return dynamicScreenData.fields
    }

    override fun listValidations(): List<Validation> {
        return dynamicScreenData.validations
    }

    override fun listClients(): List<Client> {
        return clientRelatable.clients
    }

    /**
     * Saves a new client and adds them to the [ClientRelatable].
     *
     * This function validates the form, extracts client data, and creates a [ClientLink]
     * to associate the client with the relatable entity.
     */
    private fun saveClient() {
        // If validation fails, nothing is saved and the overlay stays open.
        if (formGenerator.validateForm()) {
            val clientHashMap = formGenerator.saveFormHashMap()

            val newClient = Client()

            // The loop walks the screen's field list rather than the map, so map keys without a
            // matching field are never copied. For example, with fields firstName, lastName and
            // nickname, the first two go onto the Client and nickname stays in the map as dynamic
            // data.
            for (field in listFields()) {
                // This is null when the form map has no entry for the field.
                val fieldValue = clientHashMap[field.fieldID]
                when (field.fieldID) {
                    "lastName" -> {
                        newClient.lastName = fieldValue
                        // Remove fields from the map to prevent them from being persisted
                        // as dynamic data fields
                        clientHashMap.remove(field.fieldID)
                    }

                    "gender" -> {
                        newClient.gender = fieldValue
                        clientHashMap.remove(field.fieldID)
                    }

                    "suffix" -> {
                        newClient.suffix = fieldValue
                        clientHashMap.remove(field.fieldID)
                    }

                    "middleName" -> {
                        newClient.middleName = fieldValue
                        clientHashMap.remove(field.fieldID)
                    }

                    "dateOfBirth" -> {
                        newClient.dateOfBirth = fieldValue
                        // The age is derived from dateOfBirth, so it must be updated only after
                        // that value is assigned.
                        ClientUtil.updateAge(newClient)
                        clientHashMap.remove(field.fieldID)
                    }
                    "role" -> {
                        newClient.role = fieldValue
                        clientHashMap.remove(field.fieldID)
                    }
                    "email" -> {
                        newClient.email = fieldValue
                        clientHashMap.remove(field.fieldID)
                    }
                    "firstName" -> {
                        newClient.firstName = fieldValue
                        clientHashMap.remove(field.fieldID)
                    }
                    "specialCautions" -> {
                        newClient.specialCautions = fieldValue
                        clientHashMap.remove(field.fieldID)
                    }

                }
            }
            // Registration time is set locally instead of being stored as dynamic data
            newClient.registrationDateTime = Date()
            // The key is removed even when no form field uses it, so no DynamicData row is ever
            // written for it.
            clientHashMap.remove("registrationDateTime")
            val dynamicDataDAO = DynamicDataDAO.getInstance()
            // The full name is built after the loop, once every name part is on the client.
            ClientUtil.updateFullName(requireContext(), newClient)
            newClient.detailsLoaded = true

            // The client is inserted first because the link and each DynamicData row point to
            // newClient.
            Transaction.run(object : Transaction.Work() {
                override fun work() {
                    ClientDao.getInstance().insert(newClient)

                    val link = ClientLink()
                    // The link carries the same role that the form gave the client.
                    link.role = newClient.role
                    link.client = newClient
                    link.clientRelatable = clientRelatable
                    link.member = true

                    ClientLinkDao.getInstance().insert(link)

                    // Each entry left in the map becomes one DynamicData row owned by the new
                    // client.
                    for (field in clientHashMap) {
                        val fieldID = field.key
                        val value = field.value

                        val dynamicData = DynamicData()
                        dynamicData.relatable = newClient
                        dynamicData.fieldID = fieldID
                        dynamicData.value = value

                        dynamicDataDAO.insert(dynamicData)
                    }
                    // The upload request is created for the link, not the client, inside the same
                    // work block as the inserts.
                    CaseClientUploadHandler.createUploadRequest(
                        link,
                        UploadAction.OBJECT_CREATED,
                        uploadHandlerGroup,
                        sharedPreferences
                    )
                }
            })

            analyticsTracker.trackEvent("NewPersonRegistered", Bundle())

            // The result is sent before goBack so the receiving screen gets RESULT_SUCCESS with an
            // empty bundle.
            FragmentNavigator.getInstance().sendResult(FragmentResult(RESULT_SUCCESS, Bundle()))
            FragmentNavigator.getInstance().goBack()
        }
    }

    companion object {
        private const val KEY_RELATABLE_ID = "relatableID"
        private const val KEY_RELATABLE_TYPE = "relatableType"

        /**
         * Result key that tells the caller a client was created and linked.
         */
        const val RESULT_SUCCESS = "resultSuccess"

        /**
         * Creates a new instance of [AddClientOverlayFragment].
         *
         * @param clientRelatable contains information about whom the client is added.
         * @return an instance of the [AddClientOverlayFragment].
         */
        fun newInstance(clientRelatable: ClientRelatable): AddClientOverlayFragment {
            return AddClientOverlayFragment().apply {
                // The relatable is passed as its internal ID plus type, and clientRelatable reads
                // both back to load it again.
                arguments = bundleOf(
                    KEY_RELATABLE_ID to clientRelatable.internalID,
                    KEY_RELATABLE_TYPE to clientRelatable.clientRelatableType
                )
            }
        }
    }
}
