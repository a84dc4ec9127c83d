package com.lanbedex.dm.framework.clients

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.annotation.VisibleForTesting
import androidx.core.os.BundleCompat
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
import com.lanbedex.dm.framework.upload.ClientUploadHandler
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.ClientUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences

import java.sql.SQLException
import java.util.HashMap

import javax.inject.Inject

/**
 * Overlay fragment for a user to edit the details of a client.
 * User passes the client to be edited, and this fragment generates
 * form fields dynamically, allowing the user to edit.
 */
class EditClientOverlayFragment : DynamicScreenOverlayFragment() {

    companion object {
        private const val KEY_CLIENT = "client"
        private const val KEY_RELATABLE_ID = "relatableID"
        private const val KEY_RELATABLE_TYPE = "relatableType"

        private const val Client_Details_Edited = "ClientDetailsEdited"

        // Result key for returning with updated role after editing.
        const val RESULT_SUCCESS = "editClientResultSuccess"

        /**
         * Creates the instance of the Edit client fragment by
         * passing the client object and the relatable.
         */
        fun newInstance(client: Client, clientRelatable: ClientRelatable?): EditClientOverlayFragment {
            val fragment = EditClientOverlayFragment()
            val bundle = bundleOf(KEY_CLIENT to client)
            if (clientRelatable != null) {
                // The id and type are stored together because the relatable lookup needs both.
                bundle.putLong(KEY_RELATABLE_ID, clientRelatable.internalID)
                bundle.putSerializable(KEY_RELATABLE_TYPE, clientRelatable.clientRelatableType)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The edit screen of the fragment's relatable; without a relatable, the generic
         * "edit_client" screen (as in [ClientUtil.getDynamicDataValues]).
         */
        private fun getScreenId(fragment: EditClientOverlayFragment): String =
            fragment.relatable?.editScreenID ?: "edit_client"
    }

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    private val client: Client by lazy {
        // A missing client argument yields an empty Client rather than a crash.
        BundleCompat.getParcelable(requireArguments(), KEY_CLIENT, Client::class.java) ?: Client()
    }

    /**
     * The [ClientRelatable] that is ‘case’, ‘form link’.
     * Data passed is read from the local database based on the ID
     * and the relatable type passed in the bundle.
     */
    @VisibleForTesting
    internal val relatable: ClientRelatable? by lazy {
        var _relatable: ClientRelatable? = null
        // The relatable is looked up only when both its id and type were passed. Otherwise it
        // stays null.
        return@lazy if (requireArguments()
                .containsKey(KEY_RELATABLE_ID) && requireArguments().containsKey(
                KEY_RELATABLE_TYPE
            )
        ) {
            val id = requireArguments().getLong(KEY_RELATABLE_ID)
            // API 33 and above use the typed getSerializable. Older versions cast, giving null if
            // the stored value is not a RELATABLE_TYPE.
            val relatableType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getSerializable(
                    KEY_RELATABLE_TYPE,
                    ClientRelatable.RELATABLE_TYPE::class.java
                )
            } else {
                requireArguments().getSerializable(KEY_RELATABLE_TYPE)
                        as? ClientRelatable.RELATABLE_TYPE
            }
            _relatable = ClientRelatableDao.getInstance().getClientRelatable(id, relatableType)
            return@lazy _relatable
        } else {
            return@lazy null
        }
    }

    // Fields and validations of the edit screen.
    private val dynamicScreenData: DynamicScreenData by lazy {
        // Screen fields and validations are read once per instance, inside a database transaction.
        DynamicScreenLoader.read(
            Transaction.get { getScreenId(this) }
        )
    }

    /**
     * Injection runs at construction so the injected fields are set before any lifecycle callback
     * uses them.
     */
    init {
        InjectionWrapper
            .getInstance()
            .lanbedexComponent
            .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.edit_client_details_title)
        toolbar.setNavigationIconClose(requireActivity())
        // Add the menu items.
        toolbar.inflateMenu(R.menu.edit_client_details)
        // Only the save item is consumed. Other items return false so they are handled elsewhere.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.edit_client_details_save -> {
                    saveItem()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Creates the list of fields to be displayed.
     */
    override fun listFields(): List<FormField> {
        return dynamicScreenData.fields
    }

    /**
     * Creates a list of all validations.
     */
    override fun listValidations(): List<Validation> {
        return dynamicScreenData.validations
    }

    /**
     * Returns the default values of all the fields.
     */
    override fun loadDefaultValues(): HashMap<String, String> {
        return ClientUtil.getDynamicDataValues(client, relatable, false)
    }

    /**
     * Saves the values of the form.
     */
    private fun saveItem() {

        // An invalid form writes nothing and keeps the overlay open.
        if (!formGenerator.validateForm())
            return

        val values: HashMap<String, String> = formGenerator.saveFormHashMap()
        val dynamicDataDAO = DynamicDataDAO.getInstance()
        val dataList: List<DynamicData> = client.dynamicData

        // Go through all the fields in the form and save all values.
        for (field in listFields()) {

            val fieldID = field.fieldID
            // A field with no value in the form is stored as an empty string, not null.
            val newValue: String = values[fieldID] ?: ""

            // Demographic fields are stored on the client, all other fields as dynamic data.
            when (fieldID) {
                "firstName" -> {
                    client.firstName = values["firstName"]
                    values.remove("firstName")
                    // The full name is recomputed after each name part. The last call therefore
                    // sees every edited part, whatever the field order.
                    ClientUtil.updateFullName(requireContext(), client)
                }
                "middleName" -> {
                    client.middleName = values["middleName"]
                    values.remove("middleName")
                    ClientUtil.updateFullName(requireContext(), client)
                }
                "lastName" -> {
                    client.lastName = values["lastName"]
                    values.remove("lastName")
                    ClientUtil.updateFullName(requireContext(), client)
                }
                "suffix" -> {
                    client.suffix = values["suffix"]
                    values.remove("suffix")
                    ClientUtil.updateFullName(requireContext(), client)
                }
                "gender" -> {
                    client.gender = values["gender"]
                    values.remove("gender")
                }
                "dateOfBirth" -> {
                    client.dateOfBirth = values["dateOfBirth"]
                    // The age is derived from the newly set date of birth, so this must follow the
                    // assignment.
                    ClientUtil.updateAge(client)
                    values.remove("dateOfBirth")
                }
                "email" -> {
                    client.email = values["email"]
                    values.remove("email")
                }
                "specialCautions" -> {
                    client.specialCautions = values["specialCautions"]
                    values.remove("specialCautions")
                }
                "role" -> {
                    val newRole: String? = values["role"]
                    values.remove("role")
                    // The link for this client and relatable is read before the role changes. When
                    // no link exists, only the client's own role is updated.
                    val link: ClientLink? = Transaction.get { ClientLinkDao.getInstance().readLink(client, relatable) }
                    client.role = newRole
                    link?.role = newRole
                    Transaction.run {
                        if (link != null) {
                            ClientLinkDao.getInstance().update(link)
                        }
                    }
                }
                else -> {
                    Transaction.run {
                        // An existing entry for the field is updated in place. Otherwise a new row
                        // is inserted for the client, so each field ends up with a stored value.
                        if (!updateExistingData(fieldID, newValue, dataList, dynamicDataDAO)) {
                            dynamicDataDAO.insert(DynamicData().apply {
                                this.relatable = client
                                this.fieldID = fieldID
                                this.value = newValue
                            })
                        }
                    }
                }
            }
        }

        // The client row is written once, after every field is applied, so all demographic edits
        // are saved together. This comes before the upload request is queued.
        Transaction.run { ClientDao.getInstance().update(client) }

        // Queue the edited client for upload.
        ClientUploadHandler.createUploadRequest(client, uploadHandlerGroup, sharedPreferences)

        analyticsTracker.trackEvent(Client_Details_Edited, Bundle())
        // Pass the updated role back and navigate back.
        val bundle = bundleOf("role" to client.role)
        // The result is sent before going back so the previous screen can receive the new role.
        // The role may be null.
        FragmentNavigator.getInstance().run {
            sendResult(FragmentResult(RESULT_SUCCESS, bundle))
            goBack()
        }
    }

    /**
     * Updates the existing dynamic data of the field with the new value.
     * Returns false if the client has no data for the field yet.
     */
    @Throws(SQLException::class)
    private fun updateExistingData(
        fieldID: String,
        fieldValue: String,
        dataList: List<DynamicData>,
        dynamicDataDAO: DynamicDataDAO
    ): Boolean {
        // Only the first entry with a matching fieldID is updated. Any later duplicates keep their
        // old value.
        for (data in dataList) {
            if (fieldID == data.fieldID) {
                data.value = fieldValue
                dynamicDataDAO.update(data)
                return true
            }
        }
        return false
    }
}
