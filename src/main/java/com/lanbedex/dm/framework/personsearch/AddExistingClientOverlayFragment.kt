/*
 * Collects the role and custom data for an existing client through a fixed dynamic screen, and
 * hands them back as a fragment result instead of writing anything to the database. Closing the
 * overlay sends RESULT_CANCEL. Saving a valid form sends RESULT_SUCCESS with the role and the
 * whole form map, then navigates back.
 */
package com.lanbedex.dm.framework.personsearch

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.dynamic.DynamicScreenOverlayFragment
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult

/**
 * Overlay for entering the role and custom data of an existing client being added.
 */
class AddExistingClientOverlayFragment: DynamicScreenOverlayFragment() {

    private val dynamicScreenData: DynamicScreenData by lazy {
        // The screen ID is the fixed ADD_CLIENT constant, not one taken from a relatable.
        DynamicScreenLoader.read(ADD_CLIENT)
    }

    override fun listFields(): List<FormField> {
        return dynamicScreenData.fields
    }

    override fun listValidations(): List<Validation> {
        return dynamicScreenData.validations
    }

    override fun loadUI(container: ViewGroup, root: View) {
        super.loadUI(container, root)

        toolbar.setTitle(R.string.add_client_title)

        // The close icon reports RESULT_CANCEL, so the caller learns that no data was chosen.
        toolbar.setNavigationIconClose(requireActivity()) {
            FragmentNavigator.getInstance().sendResult(FragmentResult(RESULT_CANCEL, Bundle()))
        }
        toolbar.inflateMenu(R.menu.client_role)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.client_role_save -> {
                    saveData()
                    true
                }
                else -> false
            }
        }
    }

    private fun saveData() {
        // An invalid form sends no result and keeps the overlay open.
        if (formGenerator.validateForm()) {
            val clientHashMap = formGenerator.saveFormHashMap()

            // The role is also read out on its own, which is null if the form has no role entry;
            // the full map keeps the role too, since nothing is removed from it.
            val result = bundleOf(
                SELECTED_CLIENT_ROLE to clientHashMap[FIELD_ROLE],
                SELECTED_CLIENT_CUSTOM_DATA to clientHashMap
            )
            // The result is sent before goBack so the caller receives it as this overlay closes.
            FragmentNavigator.getInstance().sendResult(FragmentResult(RESULT_SUCCESS, result))
            FragmentNavigator.getInstance().goBack()
        }
    }

    companion object {
        const val ADD_CLIENT = "add_existing_client"

        private const val FIELD_ROLE = "role"

        const val RESULT_CANCEL = "AddExistingClientResultCancel"

        const val RESULT_SUCCESS = "AddExistingClientResultSuccess"

        const val SELECTED_CLIENT_CUSTOM_DATA = "selectedClientCustomData"

        const val SELECTED_CLIENT_ROLE = "selectedClientRole"

        fun newInstance(): AddExistingClientOverlayFragment {
            return AddExistingClientOverlayFragment()
        }
    }
}
