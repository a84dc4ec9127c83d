/*
 * Shows the current user's list of dynamic screen items, reading its root screen ID and menu ID
 * from the arguments that newInstance sets. When the view is created it observes the view model's
 * progress and result LiveData. In parallel, it reads the create screen off the main thread and
 * shows an add button only when that screen has fields. It then asks the view model to load the
 * list. Success and offline results rebuild the adapter and switch between the list and the empty
 * state, and error results open a dialog. While the fragment is started, a local
 * "dynamicItemUpdated" broadcast forces a fresh load.
 */
package com.lanbedex.dm.framework.dynamic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.DynamicScreenItemAdapter
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenIDs
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.DynamicScreenItem
import com.lanbedex.dm.framework.json.JSONMenu
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.ui.fragments.TopLevelFragment
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserDynamicListFragment : TopLevelFragment() {

    init {
        // Injection runs at construction, so sharedPreferences is set before any lifecycle
        // callback or click handler reads it.
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    /**
     * The view model is scoped to the fragment and outlives view recreation, so its cached screen
     * ID lets a recreated view reuse the last result instead of loading again.
     */
    private val viewModel by viewModels<UserDynamicListViewModel>()

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * requireArguments throws when no arguments were set, so instances must come from newInstance;
     * a missing key gives an empty string.
     */
    private val rootScreenID by lazy { requireArguments().getString(KEY_SCREEN_ID, "") }

    private val screenIDs by lazy {
        // Derives the list, view and create screen IDs from the root ID; it is built once on first
        // use.
        DynamicScreenIDs(rootScreenID)
    }

    private val menuID by lazy { requireArguments().getString(KEY_MENU_ID, "") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fab: FloatingActionButton = view.findViewById(R.id.fragment_list_fab)
        val progress: ProgressBar = view.findViewById(R.id.fragment_list_progress)
        val recyclerView: RecyclerView = view.findViewById(R.id.fragment_list)
        val emptyView: View = view.findViewById(R.id.fragment_list_empty)
        val emptyViewText: TextView = view.findViewById(R.id.fragment_list_empty_text)
        val emptyViewImage: ImageView = view.findViewById(R.id.fragment_list_empty_image)

        // Observe to set progress
        viewModel.operationInProgress.observe(viewLifecycleOwner, {
            //Display progress
            progress.visibility = if (it ?: true) View.VISIBLE else View.GONE
        })

        // This coroutine follows the fragment lifecycle rather than the view's, and it returns
        // early when there is no create screen, leaving the fab untouched.
        lifecycleScope.launchWhenCreated {

            // Load the dynamic data source fields
            val dynamicScreenData = withContext(Dispatchers.IO) {
                // The create screen is read on the IO dispatcher; its fields describe what a new
                // item needs.
                createDynamicScreen(this@UserDynamicListFragment)
            } ?: return@launchWhenCreated

            //Display FAB for creating new item based on the source for the list
            val fields = dynamicScreenData.fields
            // Null and empty field lists both count as nothing to create, so no add button is
            // shown.
            if (fields?.isNotEmpty() == true) {
                fab.setImageResource(R.drawable.ic_add)
                fab.visibility = View.VISIBLE
                fab.setOnClickListener {
                    // The new item is related to the currently authenticated user, and menuID is
                    // passed on as the analytics reference.
                    val fragment = DynamicScreenItemOverlayFragment.newCreateInstance(
                        rootScreenID = rootScreenID,
                        relatable = User(sharedPreferences.currentAuthName),
                        clientRelatable = null,
                        analyticsReference = menuID
                    )
                    FragmentNavigator.getInstance().showOverlay(NavigationEvent(fragment))
                }
            }
        }

        //Set recycler view
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A vertical divider separates the rows of the linear list.
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))

        // LiveData hands the last result to a newly attached observer, so a recreated view is
        // repopulated without a reload.
        viewModel.resultData.observe(viewLifecycleOwner, { result: UserDynamicListResult ->
            when (result) {
                is UserDynamicListResult.SuccessResult -> {
                    // A non-null emptyStateMessage on this fragment takes precedence over the
                    // message from the screen data.
                    val items = result.items
                    val listDynamicScreenData = result.dynamicScreenData
                    //Update the empty state text if custom message available
                    emptyViewText.text = emptyStateMessage ?: listDynamicScreenData.emptyStateMessage
                    //Update the empty state image
                    emptyViewImage.setImageResource(
                        DynamicScreenLoader.getEmptyStateResourceID(
                            requireContext(),
                            screenIDs.listScreenID
                        )
                    )
                    setItems(recyclerView, items, listDynamicScreenData, emptyView)
                }
                is UserDynamicListResult.ErrorResult -> {
                    val message = result.message
                    // A null or blank message opens no dialog; otherwise it appears in a dialog on
                    // the child fragment manager with a single OK button.
                    if (!message.isNullOrBlank()) {
                        AlertDialogFragment.newInstance(
                            "ignore", null, message,
                            getString(R.string.ok),
                            null, true, bundleOf()
                        ).show(childFragmentManager, null)
                    }
                }
                is UserDynamicListResult.OfflineResult -> {
                    // The offline state mirrors the success path but uses the offline message,
                    // again preferring this fragment's own override when it is non-null.
                    val listDynamicScreenData = result.dynamicScreenData
                    //Update the empty state text if custom message available
                    emptyViewText.text = offlineStateMessage ?: listDynamicScreenData.offlineStateMessage
                    //Update the empty state image
                    emptyViewImage.setImageResource(
                        DynamicScreenLoader.getEmptyStateResourceID(
                            requireContext(),
                            screenIDs.listScreenID
                        )
                    )
                    setItems(recyclerView, result.items, listDynamicScreenData, emptyView)
                }
            }
        })

        // For the same screen ID the view model ignores repeated calls unless refresh is
        // requested.
        viewModel.loadData(rootScreenID)
    }


    /**
     * Each call builds a new adapter over the given items and toggles the empty state, so every
     * result fully replaces what was shown before.
     */
    private fun setItems(
        recyclerView: RecyclerView,
        items: List<DynamicScreenItem>,
        listDynamicScreenData: DynamicScreenData,
        emptyView: View
    ) {
        // The view screen data may be null; it is passed to the adapter together with the list
        // screen data.
        val dynamicScreenData = DynamicScreenLoader.readIfExists(screenIDs.viewScreenID)

        val dynamicScreenItemAdapter = DynamicScreenItemAdapter(
            items,
            listDynamicScreenData,
            dynamicScreenData,
            rootScreenID,
            requireActivity(),
            null,
            menuID
        )
        recyclerView.adapter = dynamicScreenItemAdapter
        //Toggle list or empty state
        emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // The list and the empty view are always opposite: an empty list, for example, shows the
        // empty view and hides the RecyclerView.
        recyclerView.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Passing refresh as true bypasses the view model's same-screen check, so an update always
     * reloads the list.
     */
    private val itemUpdatedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.loadData(rootScreenID, true)
        }
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered in onStart and removed in onStop, so broadcasts sent while
        // the fragment is stopped are not received.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            itemUpdatedReceiver,
            IntentFilter("dynamicItemUpdated")
        )
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(
            itemUpdatedReceiver
        )
        super.onStop()
    }

    companion object {
        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_MENU_ID = "menuID"

        /**
         * The menu's screenID becomes the root screen ID, and its menuItemID becomes the menu ID
         * used for analytics.
         */
        fun newInstance(menu: JSONMenu): UserDynamicListFragment {
            val fragment = UserDynamicListFragment()
            fragment.arguments = bundleOf(
                KEY_SCREEN_ID to menu.screenID,
                KEY_MENU_ID to menu.menuItemID
            )
            return fragment
        }

        /**
         * Reads the create screen of the list's items, whose fields make up a new item; null when
         * the list has no create screen. Blocking, so it is called off the main thread.
         */
        private fun createDynamicScreen(fragment: UserDynamicListFragment): DynamicScreenData? =
            DynamicScreenLoader.readIfExists(fragment.screenIDs.createScreenID)
    }
}
