/*
 * Shows the user's clearance lists, opens a list when its row is tapped, and lets rows be
 * reordered by dragging their handle. Each drag step reorders the adapter's list locally. When the
 * drag ends, the final order is sent once to the activity-scoped view model. Loads are started
 * from onStart, from the view model's refresh signal, or after a list is created in the dialog.
 * The add button appears only once the screen is reported as loaded. onViewCreated must create
 * itemTouchHelper before setupRecyclerView, because initAdapter hands it to the adapter.
 */
package com.lanbedex.citizenframeworklib.clearances

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseLiveListFragment
import com.lanbedex.citizenframeworklib.clearances.clearanceList.ClearanceListActivity
import com.lanbedex.citizenframeworklib.clearances.clearanceList.create.CreateClearanceListDialogFragment
import com.lanbedex.citizenframeworklib.clearances.clearanceList.create.CreateClearanceListViewModel
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.ClearanceListData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.screenrefreshmanager.ScreenRefreshManager
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.framework.screenmanager.ScreenManager
import javax.inject.Inject

class ClearanceListsFragment : BaseLiveListFragment<ClearanceListsAdapter, ClearanceListData>() {

    private lateinit var itemTouchHelper: ItemTouchHelper
    /**
     * The view model is scoped to the host activity, so it is shared with that activity's other
     * fragments and survives this fragment being recreated.
     */
    private val viewModelDelegate: Lazy<ClearanceListsViewModel> = activityViewModels()

    @Inject
    lateinit var sharedPreferences : CitizenSharedPreferences

    override val viewModel: ClearanceListsViewModel
        get() = viewModelDelegate.value

    /**
     * Rows can be dragged up or down, and the swipe directions of 0 turn off swiping.
     */
    private val itemTouchCallback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPos = viewHolder.bindingAdapterPosition
            val toPos = target.bindingAdapterPosition
            // Each move swaps just one step. For example, with [A, B, C], dragging from 0 to 2
            // gives removeAt(0) = A, which leaves [B, C], and add(2, A) then gives [B, C, A].
            val currentList = adapter.currentList.toMutableList()
            currentList.add(toPos, currentList.removeAt(fromPos))
            adapter.submitList(currentList)
            return true
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // While a row is dragged its divider is hidden. clearView restores it, and the safe
            // call skips layouts that have no divider.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                viewHolder.itemView.findViewById<View>(R.id.clearances_list_item_divider)?.visibility = View.INVISIBLE
                // Float the dragged item above the others
                viewHolder.itemView.translationZ = 16f
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Holders are recycled, so the raised elevation and hidden divider must be undone
            // here, or they would show up on whatever row reuses this view.
            viewHolder.itemView.translationZ = 0f
            viewHolder.itemView.findViewById<View>(R.id.clearances_list_item_divider)?.visibility = View.VISIBLE
            // The order is saved once, when the drag finishes, rather than on every onMove step.
            viewModel.updateClearanceListOrder(adapter.currentList)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Swipe actions are not supported.
        }
    }

    init {
        // Injection runs at construction, so sharedPreferences is set before any lifecycle
        // callback.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupUIComponents(view)
        // The helper is created here because initAdapter, called from setupRecyclerView, reads the
        // lateinit itemTouchHelper.
        itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        setupSwipeRefresh()
        setupRecyclerView()
        setupObservers()
    }

    override fun onStart() {
        super.onStart()
        // If the screen is flagged for refresh, it reloads with the spinner. Otherwise no load is
        // started: the spinner is hidden, any earlier server error is cleared, and the lists are
        // repopulated from the view model.
        if (ScreenRefreshManager.needsRefresh("CLEARANCES")) {
            triggerDataLoad()
        } else {
            progress.visibility = View.GONE
            viewModel.serverError.value = false
            viewModel.populateClearanceLists()
        }
    }

    private fun triggerDataLoad(showProgress: Boolean = true) {
        // Background reloads pass false so the spinner stays hidden. The view is still handed to
        // loadClearanceLists.
        progress.visibility = if (showProgress) View.VISIBLE else View.GONE
        viewModel.loadClearanceLists(progress)
    }

    override fun getLiveData(): LiveData<List<ClearanceListData>> = viewModel.clearanceListLiveData

    override fun setupSwipeRefresh() {
        // Pull-to-refresh is off, so reloads only come from onStart, the refresh signal, and
        // creation success.
        swipeRefreshLayout.isEnabled = false
    }

    override fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = initAdapter()
        recyclerView.adapter = adapter
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.refresh.observe(viewLifecycleOwner) { triggerDataLoad(showProgress = false) }
        // This success signal is read from CreateClearanceListViewModel directly rather than from
        // an instance, so a list created in the dialog reloads this screen without a spinner.
        CreateClearanceListViewModel.createClearanceListSuccess.observe(viewLifecycleOwner) { triggerDataLoad(showProgress = false) }
    }

    override fun initAdapter(): ClearanceListsAdapter {
        return ClearanceListsAdapter(context, { listData ->
            val clearanceListID = listData.clearanceListID ?: return@ClearanceListsAdapter
            val clearanceListName = listData.name ?: return@ClearanceListsAdapter
            openClearanceList(clearanceListID, clearanceListName)
        }, itemTouchHelper)
    }

    private fun openClearanceList(clearanceListID: String, clearanceListName: String) {
        val intent = Intent(activity, ClearanceListActivity::class.java)
        intent.putExtra("clearanceListID", clearanceListID)
        intent.putExtra("clearanceListName", clearanceListName)
        ActivityNavigator.startActivity(requireContext(), intent, true)
    }

    override fun getEmptyText(): String {
        return getString(R.string.clearances_empty_screen)
    }

    override fun onEndDataRefresh() {
        super.onEndDataRefresh()
        // The add button is shown only once the screen is reported as loaded, and its dialog is
        // attached to this fragment's child fragment manager.
        if (ScreenManager.isScreenLoaded("CLEARANCES")) {
            showFloatingActionButton(
                R.drawable.ic_add,
                getString(R.string.add_clearance_list_button)
            ) { CreateClearanceListDialogFragment().show(childFragmentManager, null) }
        }
    }
}
