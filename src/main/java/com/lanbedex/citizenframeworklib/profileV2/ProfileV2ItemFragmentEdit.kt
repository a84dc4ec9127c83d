/*
 * Edits one profile item with a form generated from the screen definition "PROFILE_<type>_edit". A
 * tap on the toolbar menu validates the form. If the item type has confirmation text, a Yes/No
 * dialog asks first, and its positive result comes back through the shared dialog result stream.
 * Saving collects the value of each defined field and sends the update through the view model, and
 * the base class handles the success or failure that follows.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.utils.FormGenerator
import com.google.android.material.appbar.MaterialToolbar

/**
 * Tags the confirmation dialog so its result can be matched to this screen's save action.
 */
private const val REQUEST_CODE_SAVE = "saveRequest"

class ProfileV2ItemFragmentEdit : ProfileV2ItemFragmentBase() {

    companion object {
        fun newInstance(itemID: String, itemType: String): ProfileV2ItemFragmentEdit {
            return ProfileV2ItemFragmentEdit().apply {
                arguments = createArguments(itemID, itemType, screenID(itemType))
            }
        }

        /**
         * For example, itemType "ADDRESS" gives "PROFILE_ADDRESS_edit". listFields reads the
         * definition under this same ID.
         */
        fun screenID(itemType: String) = "PROFILE_${itemType}_edit"
    }

    override fun setupToolbar(toolbar: MaterialToolbar) {
        super.setupToolbar(toolbar)

        toolbar.setNavigationIconClose(requireActivity())

        // Clearing first keeps repeated toolbar setup from adding the edit menu items twice.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.profile_v2_item_edit_menu)
        toolbar.setOnMenuItemClickListener { onToolbarMenuClick(it) }
        toolbar.isFocusable = true
        toolbar.isFocusableInTouchMode = true
        toolbar.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dialog results arrive on one shared stream. Only a positive result tagged
        // REQUEST_CODE_SAVE saves, so the base class's "ignore" message dialog triggers nothing.
        AlertDialogFragment.resultLiveData.observe(viewLifecycleOwner) { alertDialogResult ->
            if (alertDialogResult.positiveButtonPressed && alertDialogResult.requestCode == REQUEST_CODE_SAVE) {
                saveDataToServer()
            }
        }
    }

    /**
     * Every menu item leads to saving, since the clicked item is not inspected.
     */
    override fun onToolbarMenuClick(item: MenuItem): Boolean {
        saveForm()
        return true
    }

    /**
     * Removes the old views before generating, so a rebuild after a fetch replaces the form rather
     * than adding a second one. getDefaultData may start a load and return an empty map.
     */
    override fun loadScreen() {
        formGenerator.addDataProviders(getDataProviderMap())
        val defaultData = getDefaultData()
        val linearLayout = view?.findViewById<LinearLayout>(R.id.fragment_dynamic_overlay_content)
        linearLayout?.removeAllViews()
        val formHeader = getFormHeader()
        formGenerator.generateForm(
            "form",
            listFields(),
            defaultData,
            linearLayout,
            requireContext(),
            formHeader,
            listValidations(),
            emptyList(),
            emptyList(),
            FormGenerator.FormMode.EDIT
        )
    }

    private fun listValidations(): List<Validation> {
        return emptyList()
    }

    /**
     * The type comes from profileItemType here, while saveDataToServer reads type.profileItemType.
     */
    private fun listFields(): List<FormField> {
        val itemType = viewModel.profileItem?.profileItemType ?: ""
        val dynamicScreen = DynamicScreenLoader.read(screenID(itemType))
        return dynamicScreen.fields
    }

    /**
     * An invalid form stops here with a toast. With non-empty confirmation text, the save waits
     * for the dialog's positive answer.
     */
    private fun saveForm() {
        if (!formGenerator.validateForm()) {
            Toast.makeText(requireContext(), getString(R.string.invalid_form_data), Toast.LENGTH_SHORT).show()
            return
        }
        val confirmationAlertText = viewModel.profileItem?.type?.confirmationAlertText
        if (TextValidator.isNotNullOrEmpty(confirmationAlertText)) {
            AlertDialogFragment.newInstance(
                REQUEST_CODE_SAVE,
                null,
                confirmationAlertText ?: "",
                getString(R.string.profile_confirmation_yes),
                getString(R.string.profile_confirmation_no),
                true,
                Bundle()
            ).show(childFragmentManager, null)
        } else {
            saveDataToServer()
        }
    }

    /**
     * Sends every field in the screen definition and nothing else. Absent values become empty
     * strings. For example, with fields name and city and form data holding only name, city is
     * sent as "".
     */
    private fun saveDataToServer() {
        val areaKeyValue = formGenerator.saveFormHashMap()
        val fields = listFields()
        val data: HashMap<String, String> = hashMapOf()
        fields.forEach { field ->
            data[field.fieldID] = areaKeyValue[field.fieldID] ?: ""
        }
        val profileItemID = viewModel.profileItem?.profileDataID ?: ""
        val profileItemType = viewModel.profileItem?.type?.profileItemType ?: ""
        val params = JSONUpdateProfileV2ItemParams(profileItemID, profileItemType, data)
        viewModel.updateProfileItem(params, view?.findViewById<ProgressBar>(R.id.fragment_dynamic_screen_progress))
    }

}
