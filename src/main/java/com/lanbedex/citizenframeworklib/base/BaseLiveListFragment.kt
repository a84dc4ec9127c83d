/*
 * Shows a LiveData list in a RecyclerView with pull-to-refresh and one shared area for the empty
 * and error states. Subclasses supply the adapter, the LiveData and the empty text, and may
 * override viewModel to use their own model. On view creation the views are found, the list and
 * the refresh gesture are wired, and only then is the LiveData observed. Each emission fills the
 * adapter, picks list, empty or error display, and stops the spinner, while a swipe or the retry
 * button fires the view model's refresh event.
 */
package com.lanbedex.citizenframeworklib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.ScrollView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.EmptyView
import com.lanbedex.dm.core.ui.dividers.InsetMaterialDividerItemDecoration
import com.lanbedex.dm.framework.adapters.BaseDMAdapter
import com.lanbedex.dm.framework.utils.ViewUtil
import com.lanbedex.dm.framework.views.CaptionView
import com.lanbedex.dm.framework.views.EmptyViewSwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

abstract class BaseLiveListFragment<ADAPTER : BaseDMAdapter<LIST_ITEM>, LIST_ITEM> : Fragment() {
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: ADAPTER
    lateinit var progress: ProgressBar
    private lateinit var errorStateView: ViewGroup
    lateinit var swipeRefreshLayout: EmptyViewSwipeRefreshLayout
    private lateinit var floatingActionButton: FloatingActionButton

    /**
     * Defaults to a fragment-scoped BaseLiveListViewModel; overriding it changes where serverError
     * and refresh come from.
     */
    open val viewModel: BaseLiveListViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dm_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Order matters: handleDataUpdate uses the adapter and errorStateView, so views and
        // adapter must exist before setupObservers adds the observer.
        setupUIComponents(view)
        setupRecyclerView()
        setupSwipeRefresh()
        setupObservers()
    }

    fun setupUIComponents(view: View) {
        recyclerView = view.findViewById(R.id.fragment_list)
        progress = view.findViewById(R.id.fragment_progress)
        errorStateView = view.findViewById(R.id.fragment_error_state)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        floatingActionButton = view.findViewById(R.id.fragment_fab)
        // Hidden by default; subclasses reveal it through showFloatingActionButton.
        floatingActionButton.visibility = View.GONE
    }

    open fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        setupListDivider()
        adapter = initAdapter()
        recyclerView.adapter = adapter
    }

    open fun setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.highlight)
        swipeRefreshLayout.setEnabled(true)
        swipeRefreshLayout.setScrollView(recyclerView)
        swipeRefreshLayout.setErrorView(errorStateView)
        swipeRefreshLayout.setOnRefreshListener { this.onDataRefreshStart() }
    }

    open fun setupObservers() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed and a recreated
        // view observes afresh.
        getLiveData().observe(viewLifecycleOwner) { list ->
            handleDataUpdate(list)
        }
    }

    private fun handleDataUpdate(data: List<LIST_ITEM>) {
        adapter.submitList(data)
        if (data.isEmpty()) {
            handleEmptyState()
        } else {
            showRecyclerView()
        }
        // Cleared on every emission, empty or not, including ones no swipe started.
        onEndDataRefresh()
    }

    private fun handleEmptyState() {
        // An empty list alone cannot tell no data from a failed load, so the serverError flag
        // decides; a null flag counts as no error.
        if (viewModel.serverError.value == true) {
            showErrorState()
        } else {
            showEmptyState()
        }
    }

    private fun showRecyclerView() {
        errorStateView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        initEmptyState(errorStateView)
        errorStateView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    private fun showErrorState() {
        initErrorState(errorStateView)
        errorStateView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    private fun onDataRefreshStart() {
        // The spinner shows at once and is cleared in onEndDataRefresh, which this class calls
        // only after the LiveData emits.
        swipeRefreshLayout.isRefreshing = true
        viewModel.refresh.call()
    }

    protected open fun onEndDataRefresh() {
        swipeRefreshLayout.isRefreshing = false
    }

    private fun initEmptyState(emptyStateView: ViewGroup) {
        // Both states share this container, so old content is removed before each rebuild rather
        // than stacked.
        emptyStateView.removeAllViews()
        val view = LayoutInflater.from(context)
            .inflate(R.layout.empty_list, emptyStateView, false) as EmptyView
        view.setMessage(getEmptyText())
        emptyStateView.addView(view)
    }

    private fun initErrorState(errorStateView: ViewGroup) {
        errorStateView.removeAllViews()
        val view = CaptionView(requireContext())
        view.setCaptionImage(R.drawable.server_error)
        view.setCaptionText(R.string.list_error_message)
        view.setButton(R.string.list_error_retry) { this.onDataRefreshStart() }
        val scrollView = ScrollView(context)
        scrollView.addView(view)
        errorStateView.addView(scrollView)
    }

    private fun setupListDivider() {
        val context = requireContext()
        val dividerItemDecoration =
            InsetMaterialDividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setLastItemDecorated(true)
        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    protected fun showFloatingActionButton(iconResID: Int, contentDescription: String, onClickListener: View.OnClickListener) {
        ViewUtil.setFloatingActionButtonIcon(requireContext(), floatingActionButton, iconResID)
        floatingActionButton.contentDescription = contentDescription
        floatingActionButton.setOnClickListener(onClickListener)
        ViewUtil.showFloatingActionButton(floatingActionButton, null)
    }

    protected abstract fun getEmptyText(): String

    protected abstract fun initAdapter(): ADAPTER

    /**
     * Each list it emits replaces the adapter's contents through submitList.
     */
    protected abstract fun getLiveData(): LiveData<List<LIST_ITEM>>
}
