/*
 * Forms the base for screens that show form types in a ViewPager with tabs and an optional toolbar
 * search. Subclasses supply the title, view model, form type key and pager adapter. On view
 * creation the saved query is restored, the view model loads data, and the toolbar and pager are
 * set up in that order. Search text goes through the view model, and the child pages read the
 * query, form type lists and starred lists through the provider interfaces, which this class
 * forwards to viewModel.
 */
package com.lanbedex.dm.framework.forms.types

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.viewpager.widget.ViewPager
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.forms.BaseFormTypesPagerAdapter
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.StringUtil
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject

abstract class BaseFormTypesContainerFragment : Fragment(R.layout.activity_assessment_types),
    FormTypesProvider, FormTypeQueryProvider {

    abstract val screenTitle: String
    abstract val viewModel: BaseFormTypesViewModel
    protected abstract val formType: String
    /**
     * A submit is treated as a text change. Null text becomes an empty string and is stored in
     * query, so onSaveInstanceState can save it.
     */
    private val queryChangeListener = object: SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean = onQueryTextChange(query)
        override fun onQueryTextChange(newText: String?): Boolean {
            query = newText ?: ""
            viewModel.onQueryChange(query)
            return true
        }
    }

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null
    private var query = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before setupToolbar, which reads query to decide whether to reopen the
        // search view.
        query = savedInstanceState?.getString(KEY_QUERY, "") ?: ""

        viewModel.loadData()

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)

        val tabs = view.findViewById<TabLayout>(R.id.app_bar_tabs)
        val pager = view.findViewById<ViewPager>(R.id.activity_form_types_pager)
        setupViewPager(pager, tabs)
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.title = screenTitle
        toolbar.setNavigationIconBack(requireActivity())

        // The search menu is only inflated when filterable lists are enabled. Otherwise searchView
        // and searchMenuItem stay null, and the later safe calls do nothing.
        if (sharedPreferences.showFilterableFormTypesLists()) {
            toolbar.inflateMenu(R.menu.form_types)
            searchMenuItem = toolbar.menu.findItem(R.id.action_search)
            searchView = searchMenuItem?.actionView as SearchView?
            searchView?.run {
                // Removes the default width cap so the expanded search field can fill the toolbar.
                maxWidth = Int.MAX_VALUE
                // setQuery runs before queryChangeListener is attached, so restoring the text here
                // does not go through that listener.
                if (!StringUtil.isNullOrEmpty(query)) {
                    searchMenuItem?.expandActionView()
                    setQuery(query, true)
                }
                setOnQueryTextListener(queryChangeListener)
                setIconifiedByDefault(true)
            }
        }
    }

    private fun setupViewPager(viewPager: ViewPager, tabLayout: TabLayout) {
        val showFilterableFormTypesLists = sharedPreferences.showFilterableFormTypesLists()
        val adapter = createPagerAdapter(showFilterableFormTypesLists)
        // The stored tab is kept per auth name and form type, so each user and list type has its
        // own selection.
        val tabPref = FormTypeTabPreference(requireActivity(),
                sharedPreferences.currentAuthName,
                formType)

        with(viewPager) {
            setAdapter(adapter)
            currentItem = tabPref.get()
        }
        with(tabLayout) {
            setupWithViewPager(viewPager)
            tabMode = TabLayout.MODE_FIXED
        }
        // Added after currentItem is restored, so restoring the position does not save it again.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Search is only offered on the first page.
                searchMenuItem?.isVisible = (position == 0)
                tabPref.set(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // show tabs only if filterable lists are enabled and there is more than one page
        if (showFilterableFormTypesLists && adapter.count > 1) {
            tabLayout.visibility = View.VISIBLE

            // if we have no starred forms, select the first tab
            if (viewModel.starredFormsPreference.get().isEmpty()) {
                viewPager.currentItem = 0
            }
        } else {
            tabLayout.visibility = View.GONE
        }
    }

    override fun getQueryData(): LiveData<String> = viewModel.queryData

    override fun onStarClick(item: FormTypeItem?) {
        viewModel.changeStarredStatus(item)
    }

    override fun getFormTypesEvent(): LiveData<List<FormTypeItem>> = viewModel.formTypesData

    override fun getStarredTypesEvent(): LiveData<List<FormTypeItem>> = viewModel.starredFormTypesData

    protected abstract fun createPagerAdapter(showStarredForms: Boolean): BaseFormTypesPagerAdapter

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the latest query from queryChangeListener so that onViewCreated can restore it.
        outState.putString(KEY_QUERY, query)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val KEY_QUERY = "query"
    }
}
