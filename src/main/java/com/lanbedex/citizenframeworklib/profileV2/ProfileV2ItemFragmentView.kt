/*
 * Shows one profile item and, when the item can be edited, adds an edit menu to the toolbar that
 * opens an editor over this screen. Editing needs either a dynamic edit screen with fields for the
 * item type or a non-empty update script on the item's type, and the item must not be read-only.
 * When both are present, the script editor is chosen. Both checks are lazy, so each is computed
 * once per fragment instance, on first use.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.google.android.material.appbar.MaterialToolbar

class ProfileV2ItemFragmentView : ProfileV2ItemFragmentBase() {

    private val editScreenDefined: Boolean by lazy {
        DynamicScreenLoader.hasDynamicScreenWithFields(ProfileV2ItemFragmentEdit.screenID(itemType))
    }

    /**
     * If the profile item is still null when this is first read, it stays false for this fragment
     * instance.
     */
    private val updateScriptDefined: Boolean by lazy {
        (viewModel.profileItem?.type?.updateScript?.length ?: 0) > 0
    }

    override fun setupToolbar(toolbar: MaterialToolbar) {
        super.setupToolbar(toolbar)
        (toolbar as Toolbar).setNavigationIconBack(requireActivity())
        // The menu is only inflated for editable items; it is cleared first so that calling setup
        // again does not add duplicate entries.
        if (canEditProfileItem()) {
            with(toolbar) {
                this.menu.clear()
                inflateMenu(R.menu.profile_v2_item_menu)
                setOnMenuItemClickListener {
                    onToolbarMenuClick(it)
                }
            }
        }
    }

    private fun canEditProfileItem() = (editScreenDefined || updateScriptDefined) && viewModel.profileItem?.readOnly != true

    /**
     * Every menu item leads to the edit action, and returning true marks the click as handled.
     */
    override fun onToolbarMenuClick(item: MenuItem): Boolean {
        onEditProfileItemClick()
        return true
    }

    private fun onEditProfileItemClick() {
        // Checks again so that a click never opens an editor for a read-only item or when no
        // editor exists.
        if (canEditProfileItem()) {
            val editFragment = when {
                updateScriptDefined -> ProfileV2ItemFragmentEditScript.newInstance(itemID, itemType)
                editScreenDefined -> ProfileV2ItemFragmentEdit.newInstance(itemID, itemType)
                else -> null
            }
            if (editFragment != null) {
                openEditFragment(editFragment)
            }
        }
    }

    /**
     * The editor replaces the dynamic screen container and is added to the back stack, so Back
     * returns to this view. The editor slides in from the bottom and slides back out when popped.
     * Nothing happens if the fragment is not attached to an activity.
     */
    private fun openEditFragment(editFragment: Fragment) {
        activity?.let { activity ->
            activity.supportFragmentManager?.let { supportFragmentManager ->
                supportFragmentManager.beginTransaction()
                    ?.setCustomAnimations(
                        R.anim.slide_in_bottom,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.slide_out_bottom
                    )
                    ?.replace(R.id.activity_dynamic_screen_content, editFragment)
                    ?.addToBackStack(null)
                    ?.commit()
            }
        }
    }

    companion object {
        fun newInstance(itemID: String, itemType: String) =
            ProfileV2ItemFragmentView().apply {
                arguments = createArguments(itemID, itemType, screenID(itemType))
            }

        /**
         * For example, itemType "ADDRESS" gives "PROFILE_ADDRESS_view".
         */
        fun screenID(itemType: String) = "PROFILE_${itemType}_view"
    }
}
