/*
 * Shows person search results in a two-list master/detail layout: a list pane built from the
 * current search data and optional PersonRelatable, and a placeholder detail pane. The search data
 * comes from the arguments, or from saved state after recreation. It is replaced whenever
 * PersonSearchOverlayFragment posts KEY_SEARCH_RESULT, which also rebuilds both panes and the
 * match-count title. Toolbar actions reopen the search overlay or start adding a person, but only
 * while ConnectionUtil reports a connection. As OnClientAddedListener it confirms an add, clears a
 * temporary person stored under the preference key, and leaves the screen after a delay.
 */
package com.lanbedex.dm.framework.personsearch

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.PersonDao
import com.lanbedex.dm.framework.db.relatables.PersonRelatable
import com.lanbedex.dm.framework.db.relatables.PersonRelatableDao
import com.lanbedex.dm.framework.interfaces.OnClientAddedListener
import com.lanbedex.dm.framework.masterdetail.LayoutPanes
import com.lanbedex.dm.framework.masterdetail.MasterDetailsFragment
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.fragments.GenericDetailFragment
import com.lanbedex.dm.framework.ui.fragments.runLocalBroadcastManagerOperations
import com.lanbedex.dm.framework.utils.DialogUtil

class PersonSearchResultsFragment : MasterDetailsFragment(), OnClientAddedListener {
    companion object {
        private const val KEY_PERSON_RELATABLE_ID = "personRelatableID"
        private const val KEY_PERSON_RELATABLE_TYPE = "personRelatableType"
        private const val KEY_SEARCH_DATA = "searchData"
        private const val KEY_PREFERENCE_KEY = "preferenceKey"
        /**
         * Unlike the overlay's newInstance, a null search data or preference key is omitted rather
         * than stored, and getString later returns null for it.
         */
        fun newInstance(personRelatable: PersonRelatable?, searchData: String?, preferenceKey: String?): PersonSearchResultsFragment {
            return PersonSearchResultsFragment().apply {
                arguments = bundleOf().apply {
                    personRelatable?.let {
                        putLong(KEY_PERSON_RELATABLE_ID, personRelatable.internalID)
                        putSerializable(KEY_PERSON_RELATABLE_TYPE, personRelatable.personRelatableType)
                    }
                    searchData?.let { putString(KEY_SEARCH_DATA, it) }
                    preferenceKey?.let { putString(KEY_PREFERENCE_KEY, it) }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentNavigator.instance.run {
            // A new search replaces personSearchData, so later search and add actions reuse the
            // latest form values. The preference key and relatable in the result bundle are not
            // read here.
            listenForResult(PersonSearchOverlayFragment.KEY_SEARCH_RESULT, this@PersonSearchResultsFragment) { _, newResult ->
                personSearchData = newResult.getString(KEY_SEARCH_DATA)
                setLayoutPanelData()
                setMatchesCountTitle()
            }
            listenForResult("resultSuccess", this@PersonSearchResultsFragment) { _, _ ->
                Handler(Looper.getMainLooper()).postDelayed({ goBack() }, 600L)
            }
            listenForResult("resultRegisterClient", this@PersonSearchResultsFragment) { _, _ ->
                goBack()
            }
        }
        // screenLoaded lives on the fragment instance, so a second onViewCreated on the same
        // instance with no saved state does not add the panes again. After recreation, only the
        // search data is restored here.
        if (savedInstanceState == null) {
            requireArguments().run {
                personSearchData = getString(KEY_SEARCH_DATA)
                if (!screenLoaded) {
                    setLayout(LayoutPanes.DOUBLE_LIST, false)
                    setLayoutPanelData()
                    screenLoaded = true
                }
            }
        } else {
            personSearchData = savedInstanceState.getString(KEY_SEARCH_DATA)
        }
        setNavigationIconBack()
        setMatchesCountTitle()
        binding.appbar.toolbar.run {
            inflateMenu(R.menu.search_results)
            menu?.run {
                // With a relatable, the add item follows isAddPersonEnabled. Without one, it
                // follows registerClientAndCreateCaseAfterSearchEnabled instead.
                var addEnabled = sharedPreferences.isAddPersonEnabled
                if (personRelatable == null) {
                    addEnabled = sharedPreferences.registerClientAndCreateCaseAfterSearchEnabled()
                }
                findItem(R.id.search_results_add)?.setVisible(addEnabled)
            }
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.search_results_add -> {
                        showAddPersonDialog()
                    }

                    R.id.search_results_search -> {
                        if (ConnectionUtil.getInstance().isConnected()) {
                            // A null preference key is passed, so the overlay's KEY_SEARCH_RESULT
                            // bundle will carry a null preference key.
                            DialogUtil().showPersonSearchOverlay(personRelatable, personSearchData, null)
                        } else {
                            Toast.makeText(requireContext(), R.string.add_person_offline, Toast.LENGTH_LONG).show()
                        }
                    }

                    else -> return@setOnMenuItemClickListener false
                }
                // Both known items reach this line. Any other item has already returned false.
                return@setOnMenuItemClickListener true
            }
        }
    }

    /**
     * Without a relatable, adding opens RegisterClientOverlayFragment. With one, it opens the
     * add-person overlay in ADD_NEW_PERSON mode. Both receive the current search data.
     */
    private fun showAddPersonDialog() {
        if (ConnectionUtil.getInstance().isConnected()) {
            if (personRelatable == null) {
                FragmentNavigator.instance.showOverlay(NavigationEvent(RegisterClientOverlayFragment.newInstance(personSearchData)))
            } else {
                DialogUtil().showAddPersonOverlay(personRelatable, DisplayMode.ADD_NEW_PERSON, personSearchData)
            }
        } else {
            Toast.makeText(requireActivity(), R.string.add_person_offline, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Helper that sets the title to the number of search matches
     */
    private fun setMatchesCountTitle() {
        // The count from PersonDao is narrowed to Int. For example, 3 selects the plural form for
        // 3, and the ((NUMBER)) placeholder becomes "3".
        val total = PersonDao.instance.count().toInt()
        setTitle(resources.getQuantityString(R.plurals.person_search_results_matches, total).replace("((NUMBER))", total.toString()))
    }

    private var screenLoaded = false

    override val hasMenu: Boolean = false

    override fun useDefaultMenuItems(): Boolean = false

    override val logOutOnBack: Boolean
        get() = false

    private var personSearchData: String? = null

    private val personRelatable: PersonRelatable? by lazy {
        requireArguments().let { args ->
            args.getLong(KEY_PERSON_RELATABLE_ID, -1L).takeIf { it != -1L }?.let {
                PersonRelatableDao.instance.getPersonRelatable(it, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getSerializable(KEY_PERSON_RELATABLE_TYPE, PersonRelatable.RelatableType::class.java)
                } else {
                    @Suppress("DEPRECATION") args.getSerializable(KEY_PERSON_RELATABLE_TYPE) as? PersonRelatable.RelatableType
                })
            }
        }
    }
    /**
     * Null when newInstance received no preference key, which disables the cleanup in onAfterAdd.
     */
    private val key: String? by lazy {
        requireArguments().getString(KEY_PREFERENCE_KEY)
    }

    /**
     * Helper that sets the contents of both panels
     */
    private fun setLayoutPanelData() {
        // Picks the list fragment overload by whether a relatable exists, and passes the same
        // search data in both cases.
        val listContents = personRelatable?.let {
            PersonSearchResultsListFragment.newInstance(it, personSearchData)
        } ?: let {
            PersonSearchResultsListFragment.newInstance(personSearchData)
        }
        val detailsContents = GenericDetailFragment.newInstance(R.string.person_search_results_details_select)
        // The detail pane starts as a generic placeholder showing the select prompt until a result
        // is chosen.
        setDetailFragment(detailsContents, 0, 0)
        setListFragment(listContents, 0, 0, 0, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Restored in onViewCreated, so a search replaced by an overlay result survives recreation
        // instead of reverting to the arguments.
        outState.putString(KEY_SEARCH_DATA, personSearchData)
        super.onSaveInstanceState(outState)
    }

    override fun onBeforeAdd() { /*nothing*/
    }

    override fun onAfterAdd() {
        Toast.makeText(requireContext(), R.string.person_details_add_complete, Toast.LENGTH_LONG).show()
        // Only when a preference key was given is the temporary person removed and a
        // "reloadActionBar" broadcast sent.
        if (key != null) {
            sharedPreferences.deleteTemporaryPerson(requireContext(), key)
            runLocalBroadcastManagerOperations {
                sendBroadcast(Intent("reloadActionBar"))
            }
        }
        // Leaves the screen 500 ms later on the main looper, after the toast is shown.
        Handler(Looper.getMainLooper()).postDelayed({ FragmentNavigator.instance.goBack() }, 500L)
    }

    /**
     * Injection runs in the constructor, so injected members are set before any lifecycle method
     * of this fragment runs.
     */
    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }
}
