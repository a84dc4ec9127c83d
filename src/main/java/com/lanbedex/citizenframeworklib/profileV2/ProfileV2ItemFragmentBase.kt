/*
 * Shows one profile item on a dynamic screen and keeps that item in a view model shared by the
 * whole activity. On first creation, onCreate reads the item and its type from the fragment
 * arguments. onViewCreated then watches two results. A fetch result either builds the screen or
 * leaves it, and a save result shows its message and leaves on success. getDefaultData supplies
 * the form values, and it may start a remote fetch whose result comes back through the fetch
 * observer.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.activityViewModels

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment
import com.google.android.material.appbar.MaterialToolbar

import javax.inject.Inject

abstract class ProfileV2ItemFragmentBase : DynamicScreenFragment() {

    /**
     * Scoped to the activity, so the chosen profile item is shared with other fragments of that
     * activity and outlives recreation of this fragment.
     */
    protected val viewModel: ProfileV2ViewModel by activityViewModels()

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    init {
        // Injection runs in the initializer, so sharedPreferences is set before onCreate.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    /**
     * Empty string until a profile item has been read into the view model.
     */
    protected val itemID: String
        get() = viewModel.profileItem?.profileDataID ?: ""

    protected val itemType: String
        get() = viewModel.profileItem?.profileItemType ?: ""

    companion object {
        const val ITEM_ID = "itemID"
        const val ITEM_TYPE = "itemType"

        /**
         * Adds the item ID and type to the dynamic-screen bundle, which starts with no extra data.
         * onCreate later requires both values to be non-empty.
         */
        fun createArguments(itemID: String, itemType: String, screenID: String): Bundle {
            return DynamicScreenFragment.createArguments(screenID, hashMapOf()).apply {
                putString(ITEM_ID, itemID)
                putString(ITEM_TYPE, itemType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on first creation. After recreation the activity-scoped view model still holds the
        // item, so it is not read again. A missing or empty argument makes require throw
        // IllegalArgumentException.
        if (savedInstanceState == null) {
            val itemID = arguments?.getString(ITEM_ID) ?: ""
            require(itemID.isNotEmpty()) { "Profile item ID is empty" }
            val itemType = arguments?.getString(ITEM_TYPE) ?: ""
            require(itemType.isNotEmpty()) { "Profile item type is empty" }
            viewModel.profileItem = viewModel.readProfileItem(itemID)
            // If readProfileItem returns null, the safe call skips this and no type is attached.
            viewModel.profileItem?.type = viewModel.readProfileItemType(itemType)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On success the form is built. On failure the server message is shown, or the default
        // text if there is none, and the fragment is popped.
        viewModel.profileItemFetched.observe(viewLifecycleOwner) { result ->
            if (result.success) {
                loadScreen()
            } else {
                Toast.makeText(context, result.errorMessage ?: getString(R.string.fetch_profile_item_failed), Toast.LENGTH_SHORT).show()
                activity?.supportFragmentManager?.popBackStack()
            }
        }

        // A non-blank message is shown whether the save succeeded or not. The dialog goes to the
        // parent manager, so popping this fragment on success does not remove it.
        viewModel.profileItemSaved.observe(viewLifecycleOwner) { result ->
            result.message?.let { message ->
                if (TextValidator.isNotNullOrBlank(message)) {
                    AlertDialogFragment.newInstance(
                        "ignore",
                        null,
                        message,
                        getString(R.string.profile_update_success_message_ok),
                        null,
                        true,
                        Bundle(),
                        false
                    ).show(parentFragmentManager, null)
                }
            }

            if (result.success) {
                activity?.supportFragmentManager?.popBackStack()
            } else {
                Toast.makeText(context, getString(R.string.update_profile_item_failed), Toast.LENGTH_SHORT).show()
            }
        }

        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        setupToolbar(toolbar)
    }

    /**
     * If a fetch has already succeeded, the fetched values are returned. Otherwise, when the
     * type's retrieveDataForDetailsScreenInd is true, the load starts and an empty map is
     * returned. The form is rebuilt once profileItemFetched reports success. If the flag is false
     * or the type is null, the locally read values are used, or an empty map.
     */
    override fun getDefaultData(): HashMap<String, String> {
        val didFetch = viewModel.profileItemFetched.value?.success == true
        return if (didFetch) {
            viewModel.profileItem?.values ?: hashMapOf()
        } else {
            val fetchDataForDetailsScreen = viewModel.profileItem?.type?.retrieveDataForDetailsScreenInd ?: false
            if (fetchDataForDetailsScreen) {
                viewModel.loadProfileItem(view?.findViewById<ProgressBar>(R.id.fragment_dynamic_screen_progress))
                hashMapOf()
            } else {
                viewModel.profileItem?.values ?: hashMapOf()
            }
        }
    }

    override fun showToolbar(): Boolean {
        return true
    }

    /**
     * The title comes from the item type. It is empty when no type is attached.
     */
    protected open fun setupToolbar(toolbar: MaterialToolbar) {
        val itemTypeScreenTitle = viewModel.profileItem?.type?.title ?: ""
        toolbar.title = itemTypeScreenTitle
    }
}
