/*
 * Shows an overlay form for creating a case from a mandatory reference and an optional address. On
 * save it stores the case, queues its upload and closes the overlay. The toolbar save item
 * validates through the inherited form generator, and only a valid form reaches saveCase. saveCase
 * reads the values back by the keys listFields declared, then broadcasts the new case's ID before
 * navigating back.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.Case
import com.lanbedex.dm.framework.db.CaseDao
import com.lanbedex.dm.framework.dynamic.DynamicScreenOverlayFragment
import com.lanbedex.dm.framework.json.JSONLocation
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.upload.CaseUploadHandler
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.LocationUtil
import java.util.Date
import javax.inject.Inject

class NewCaseOverlayFragment
    : DynamicScreenOverlayFragment() {

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    @Inject
    lateinit var uploadHandlerGroup: UploadHandlerGroup

    // Injection runs at construction, so both lateinit fields are set before onViewCreated or
    // saveCase read them.
    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.inflateMenu(R.menu.new_case)
        setTitle(R.string.diolog_case_heading_newcase)
        // The save item returns true whether or not validation passes, so the click is consumed
        // either way; any other item returns false and is left for other handling.
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_save -> {
                    if (formGenerator.validateForm()) {
                        saveCase()
                    }
                    true
                }
                else -> false
            }
        }
    }

    // These field IDs must match the keys saveCase looks up in the saved form map; the order
    // values put the reference first and the address second.
    public override fun listFields(): List<FormField> {
        val fields: MutableList<FormField> = ArrayList()

        val referenceField = FormField.builder()
            .withFieldID(REFERENCE)
            .withFieldType("edittext")
            .withLabel(getString(R.string.dialog_case_set_reference_title))
            .withMandatory(true)
            .withOrder(1)
            .build()

        val addressField = FormField.builder()
            .withFieldID(ADDRESS)
            .withFieldType("address")
            .withLabel(getString(R.string.dialog_case_set_address_title))
            .withMandatory(false)
            .withOrder(2)
            .build()

        fields.add(referenceField)
        fields.add(addressField)
        return fields
    }

    fun saveCase() {
        val formHashmap = formGenerator.saveFormHashMap()
        // The map is keyed by field ID, so a key not declared in listFields would give null here.
        val reference = formHashmap[REFERENCE]
        val address = formHashmap[ADDRESS]
        val context: Context = requireContext()
        val newCase = Case(
            reference = reference,
            username = sharedPreferences.currentAuthName,
            caseDetailsLoaded = true,
            dateAssigned = DateUtil.getISODateString(Date()),
            showInList = true
        )
        val jsonLocation = JSONLocation().apply { this.address = address }
        // The location starts from the address text alone; only when it has no coordinates is
        // LocationUtil asked to verify it.
        if (!jsonLocation.hasCoordinates()) {
            LocationUtil.getInstance(context).verifyLocation(jsonLocation)
        }
        // The location is set before insert so it is part of what the DAO stores.
        CaseDao.getInstance().also { dao ->
            newCase.setLocation(jsonLocation)
            dao.insert(newCase)
        }
        // after you have added the new case, generate an upload request
        CaseUploadHandler.createUploadRequest(newCase, UploadAction.OBJECT_CREATED, uploadHandlerGroup, sharedPreferences)
        // tell the fragment in the background, that a new case is created
        val intent = Intent(BROADCAST_CASE_ADDED)
        // The ID is read only after the insert has run; receivers of BROADCAST_CASE_ADDED get it
        // under the caseID extra.
        intent.putExtra("caseID", newCase.internalID)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        // close the overlay when done
        FragmentNavigator.getInstance().goBack()
    }

    companion object {
        private const val REFERENCE = "reference"
        private const val ADDRESS = "address"
        /**
         * Public so other screens can register for the new-case broadcast, while the two field
         * keys stay private to this overlay.
         */
        const val BROADCAST_CASE_ADDED = "addNewCase"
    }
}
