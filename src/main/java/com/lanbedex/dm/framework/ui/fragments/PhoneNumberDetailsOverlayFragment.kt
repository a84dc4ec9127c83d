/*
 * Shows, creates, edits and deletes one phone number that belongs to a client, inside a dynamic
 * form overlay. The number is loaded in onPreFormLoad, or built blank by createNewItem. The client
 * is read lazily from the arguments. Form edits reach the number through updateCustomField.
 * updateDatabase then links the number's id into the client's list and either saves it locally or
 * generates, saves and queues it for upload. Deletion is a two-step path: delete shows a
 * confirmation dialog, and the user's answer comes back as a local broadcast. That broadcast is
 * caught only between onStart and onStop, and the receiver then removes the number, unlinks it
 * from the client and closes the overlay.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.core.os.bundleOf

import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.phone.PhoneNumberClickListener
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.ClientDao
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.db.DynamicDataDAO
import com.lanbedex.dm.framework.db.PhoneNumber
import com.lanbedex.dm.framework.db.PhoneNumberDao
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.dynamic.DynamicScreenOverlayFragment
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult
import com.lanbedex.dm.framework.upload.PhoneNumberUploadHandler
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.PhoneNumberGenerator
import com.lanbedex.dm.framework.utils.ViewUtil
import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

class PhoneNumberDetailsOverlayFragment : EditableDynamicScreenOverlayFragment() {
    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Null until onPreFormLoad reads it or createNewItem builds it, and every method here treats
     * null as having no number to act on.
     */
    private var phoneNumber: PhoneNumber? = null

    /**
     * Read on first use, so arguments must already be set; a missing id falls back to -1, and the
     * cast fails if the read yields no Client.
     */
    private val client by lazy {
        val arguments = requireArguments()
        ClientDao.getInstance().read(arguments.getLong(KEY_RELATED_ID, -1)) as Client
    }

    /**
     * Injection runs at construction, so the injected fields are ready before any lifecycle
     * callback or the delete receiver uses them.
     */
    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    /**
     * Receives every alert choice broadcast, but acts only when the request code is this
     * fragment's delete code and the user chose the positive button.
     */
    private val deleteBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val requestCode = intent!!.getStringExtra("alertRequestCode")
            val positiveButton = intent.getBooleanExtra("positiveButton", false)
            if (DELETE_REQUEST_CODE == requestCode && positiveButton) {
                Transaction.run(object : Transaction.Work() {
                    override fun work() {
                        val phoneNumberDao = PhoneNumberDao.getInstance()
                        // The id comes from the extras that deleteItem attached to the dialog, not
                        // from the phoneNumber field.
                        val number = phoneNumberDao.read(intent.getBundleExtra("alertExtras")!!.getLong(
                            PHONE_ID))

                        // The removal upload request is queued from the number before its row is
                        // deleted locally.
                        PhoneNumberUploadHandler.createUploadRequest(number, client.sorid, UploadAction.OBJECT_REMOVED, uploadHandlerGroup, sharedPreferences)

                        phoneNumberDao.delete(number)
                        if (client != null) {
                            val phones = client.phoneNumberIds
                            if (phones != null) {
                                // Ids are kept as strings of internalID, the same form
                                // updateDatabase adds, so the remove matches.
                                phones.remove(number.internalID.toString())
                                client.phoneNumberIds = phones
                                ClientDao.getInstance().update(client)
                            }
                        }

                        analyticsTracker.trackEvent(Client_Phone_Number_Deleted, Bundle())

                        val navigator = FragmentNavigator.getInstance()
                        // The success result is sent before goBack closes this overlay.
                        navigator.sendResult(FragmentResult(RESULT_SUCCESS, Bundle()))
                        navigator.goBack()
                    }
                })
            }
        }
    }

    /**
     * The number is read before super runs, so form loading sees it; in create mode there is no id
     * and it stays null.
     */
    override suspend fun onPreFormLoad() {
        val bundle = requireArguments()
        phoneNumber = if (bundle.containsKey(KEY_PHONE_NUMBER_ID))
            PhoneNumberDao.getInstance().read(bundle.getLong(KEY_PHONE_NUMBER_ID)) else null

        super.onPreFormLoad()
    }

    /**
     * The button's click handler is set again on each mode change and dials whatever number is
     * current at click time; the button is shown only in VIEW mode.
     */
    override fun setCurrentMode(newMode: FormGenerator.FormMode) {
        val fab = requireView().findViewById<FloatingActionButton>(R.id.floating_action_button)
        fab.setImageResource(R.drawable.ic_call_menu)
        fab.setOnClickListener {
            phoneNumber?.also {
                PhoneNumberClickListener(it.phoneNumber).onClick(fab)
            }
        }

        if (newMode === FormGenerator.FormMode.VIEW) {
            ViewUtil.showFloatingActionButton(fab, null)
        } else {
            ViewUtil.hideFloatingActionButton(fab, null)
        }

        super.setCurrentMode(newMode)
    }

    override fun isEditable(): Boolean {
        // A null number counts as editable, which covers create mode; only a read-only number
        // blocks editing.
        return !(phoneNumber?.isReadOnly ?: false)
    }

    override fun canDelete(): Boolean {
        // Deleting needs an existing, writable number viewed in VIEW mode; for example, a
        // read-only number, or EDIT mode, gives false.
        return phoneNumber?.let {
            !it.isReadOnly && formMode === FormGenerator.FormMode.VIEW
        } ?: false
    }

    override fun getEditScreenTitle(): String = getString(R.string.client_edit_phone_title)

    override fun getViewScreenTitle(): String = getString(R.string.client_view_phone_title)

    override fun getCreateScreenTitle(): String = getString(R.string.client_new_phone_title)

    /**
     * These names select which dynamic form definition is used for viewing, editing and creating.
     */
    override fun getViewFormName(): String = "view_client_phone_number"

    override fun getEditFormName(): String = "update_client_phone_number"

    override fun getCreateFormName(): String = "insert_client_phone_number"

    override fun createNewItem() {
        // The blank number is related to the client but not stored here; updateDatabase inserts or
        // updates it later.
        val number = PhoneNumber().apply {
            order = 0
            phoneNumber = ""
            setPhoneType("")
            setRelatable(this@PhoneNumberDetailsOverlayFragment.client)
        }
        this@PhoneNumberDetailsOverlayFragment.phoneNumber = number
    }

    override fun getDynamicDataRelatable(): DynamicDataRelatable? = phoneNumber

    override fun loadDefaultValues(): HashMap<String, String> {
        // Fills the three built-in fields on top of the parent's defaults, using empty strings
        // when there is no number.
        return super.loadDefaultValues().apply {
            put(PHONE_NUMBER_TEXT, phoneNumber?.phoneNumber ?: "")
            put(PHONE_TYPE, phoneNumber?.phoneType ?: "")
            put(PHONE_DESCRIPTION, phoneNumber?.description ?: "")
        }
    }

    override fun updateCustomField(relatable: DynamicDataRelatable,
                                   dataList: List<DynamicData>,
                                   entry: Map.Entry<String, String>,
                                   dynamicDataDAO: DynamicDataDAO) {
        // The three built-in keys map to PhoneNumber properties, and the number is saved after
        // each one. Every other key goes to the parent as dynamic data.
        when (entry.key) {
            PHONE_NUMBER_TEXT -> {
                phoneNumber?.phoneNumber = entry.value
                PhoneNumberDao.getInstance().update(phoneNumber)
            }
            PHONE_TYPE -> {
                phoneNumber?.setPhoneType(entry.value)
                PhoneNumberDao.getInstance().update(phoneNumber)
            }
            PHONE_DESCRIPTION -> {
                phoneNumber?.description = entry.value
                PhoneNumberDao.getInstance().update(phoneNumber)
            }
            else -> super.updateCustomField(relatable, dataList, entry, dynamicDataDAO)
        }
    }

    /**
     * The number's id is put at the front of the client's list, unless already present, before
     * the number itself is written.
     */
    override fun updateDatabase(syncToServer: Boolean) {
        // A local copy is taken so the number cannot change under the block below.
        val phoneNumber = this.phoneNumber
        phoneNumber?.also {
            val phoneNumberDao = PhoneNumberDao.getInstance()
            val isNew = formMode === FormGenerator.FormMode.CREATE
            it.setRelatable(client)
            // The id is added at the front if absent. For example, ["7","3"] plus id 9 becomes
            // ["9","7","3"], while id 7 leaves the list unchanged.
            var phones = client.phoneNumberIds
            if (phones == null) {
                phones = ArrayList()
            }
            if (!phones.contains(it.internalID.toString())) {
                phones.add(0, it.internalID.toString())
            }
            client.phoneNumberIds = phones

            // The client is saved before the number itself, on both paths.
            ClientDao.getInstance().update(client)

            if (syncToServer) {
                // If the form has no number field, an empty string is passed, so the generator
                // builds the number from the dynamic data and preferences alone.
                val numberFieldIndex = listFields().indexOfFirst { field -> field.fieldID == PHONE_NUMBER_TEXT }
                it.phoneNumber = PhoneNumberGenerator.generateNumber(
                        if (numberFieldIndex >= 0) it.phoneNumber else "",
                        it.dynamicData,
                        sharedPreferences)

                phoneNumberDao.update(it)
                // The upload action follows the form mode: CREATE gives OBJECT_CREATED, and any
                // other mode gives OBJECT_MODIFIED.
                PhoneNumberUploadHandler.createUploadRequest(it, client.sorid, if (isNew) UploadAction.OBJECT_CREATED else UploadAction.OBJECT_MODIFIED, uploadHandlerGroup, sharedPreferences)

                val eventName = if (isNew) Client_Phone_Number_Added else Client_Phone_Number_Edited
                analyticsTracker.trackEvent(eventName, Bundle())
            } else {
                // On the local-only path, create mode inserts a new row and other modes update the
                // existing one.
                if (isNew) {
                    phoneNumberDao.insert(it)
                } else {
                    phoneNumberDao.update(it)
                }
            }
        }

        // The success result is sent even when there was no number to save.
        FragmentNavigator.getInstance().sendResult(FragmentResult(RESULT_SUCCESS, Bundle()))
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered only while started, so an alert choice broadcast while the
        // fragment is stopped is not received.
        runLocalBroadcastManagerOperations {
            registerReceiver(deleteBroadcastReceiver,
                    IntentFilter("broadcastAlertChoice"))
        }
    }

    override fun onStop() {
        // Unregistering before super.onStop pairs with the registration in onStart.
        runLocalBroadcastManagerOperations {
            unregisterReceiver(deleteBroadcastReceiver)
        }
        super.onStop()
    }

    override fun delete() {
        // The parent's delete runs first; then the confirmation for the current number is
        // requested.
        super.delete()
        phoneNumber?.apply {
            deleteItem(this)
        }
    }

    private fun deleteItem(phoneNumber: PhoneNumber) {
        // The dialog opens only when BaseDetailTabListFragment.shouldDialogOpen allows it, and
        // otherwise nothing happens. The number's id rides in the extras and comes back in the
        // broadcast.
        if (BaseDetailTabListFragment.shouldDialogOpen()) {
            val extras = Bundle().apply {
                putLong(PHONE_ID, phoneNumber.internalID)
            }
            val alertDialogFragment = AlertDialogFragment.newInstance(
                    requireContext(),
                    DELETE_REQUEST_CODE,
                    R.string.phone_number_delete_message,
                    R.string.dynamic_screen_delete_yes,
                    R.string.dynamic_screen_delete_no,
                    extras)

            alertDialogFragment.show(childFragmentManager, AlertDialogFragment.TAG)
        }
    }

    companion object {
        private const val DELETE_REQUEST_CODE = "PhoneNumberDetailsOverlayFragment_delete"
        private const val KEY_PHONE_NUMBER_ID = "phoneNumberID"
        private const val KEY_RELATED_ID = "relatedID"

        /**
         * The result code that this fragment sends after a save or a delete.
         */
        const val RESULT_SUCCESS = "phoneNumberDetailsResultSuccess"

        private const val Client_Phone_Number_Added = "ClientPhoneNumberAdded"
        private const val Client_Phone_Number_Edited = "ClientPhoneNumberEdited"
        private const val Client_Phone_Number_Deleted = "ClientPhoneNumberDeleted"

        /**
         * These keys are the form field ids that updateCustomField and loadDefaultValues treat as
         * built-in.
         */
        private const val PHONE_NUMBER_TEXT = "number"
        private const val PHONE_TYPE = "phoneType"
        private const val PHONE_ID = "phoneID"
        private const val PHONE_DESCRIPTION = "description"

        fun newViewPhoneNumberInstance(phoneNumber: PhoneNumber): PhoneNumberDetailsOverlayFragment {
            val fragment = PhoneNumberDetailsOverlayFragment()
            // The phone key takes internalPhoneNumberID, and the client key takes the internalID
            // of the number's relatable.
            val args = bundleOf(
                    KEY_PHONE_NUMBER_ID to phoneNumber.internalPhoneNumberID,
                    KEY_RELATED_ID to phoneNumber.phoneRelatable.internalID)

            DynamicScreenOverlayFragment.addFormMode(args, FormGenerator.FormMode.VIEW)

            fragment.arguments = args

            return fragment
        }

        fun newAddPhoneNumberInstance(relatedInternalID: Long): PhoneNumberDetailsOverlayFragment {
            val fragment = PhoneNumberDetailsOverlayFragment()
            // Create mode carries only the client's id, so onPreFormLoad leaves the number null
            // until createNewItem.
            val args = bundleOf(KEY_RELATED_ID to relatedInternalID)

            DynamicScreenOverlayFragment.addFormMode(args, FormGenerator.FormMode.CREATE)
            fragment.arguments = args

            return fragment
        }
    }
}
