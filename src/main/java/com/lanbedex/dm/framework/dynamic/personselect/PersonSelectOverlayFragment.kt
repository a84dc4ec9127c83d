/*
 * Shows people grouped under divider titles and lets the user pick one person (a row tap saves at
 * once) or several (checkboxes plus a save menu item). The chosen people go back to the caller as
 * a FragmentResult through FragmentNavigator, and then the screen closes. newInstance packs all
 * settings into the arguments, and loadUI reads them, loads the groups through PersonInfoLoader
 * and builds the adapter. One mutable selection list is shared by the adapter callbacks and the
 * save action. Thumbnail updates from the loader are forwarded to the adapter while the view
 * exists.
 */
package com.lanbedex.dm.framework.dynamic.personselect

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.ui.setNavigationIcon
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.dynamic.PersonInfoLoader
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.ui.fragments.OverlayFragment
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import javax.inject.Inject

class PersonSelectOverlayFragment : OverlayFragment() {

    companion object {
        private const val KEY_SCREEN_TITLE = "title"
        const val KEY_SELECTED_PEOPLE = "checked"
        private const val KEY_REQUEST_KEY = "personSelectResult"
        private const val KEY_PERSON_TYPE = "personType"
        private const val KEY_ROLES = "role"
        private const val KEY_IS_MULTI_SELECT = "isMultiSelect"
        /**
         * The selected people are copied into a new ArrayList, and requestCode is stored under
         * "fieldPosition" so that saveSelections can echo it back in the result.
         */
        fun newInstance(
            screenTitle: String,
            selectedItems: List<PersonInfo>,
            requestCode: Int,
            resultKey: String,
            dimScreen: Boolean,
            personType: String?,
            isMultiSelect: Boolean,
            role: Array<String>?,
        ): PersonSelectOverlayFragment {
            val fragment = PersonSelectOverlayFragment()
            val args = bundleOf(
                KEY_SELECTED_PEOPLE to ArrayList(selectedItems),
                KEY_SCREEN_TITLE to screenTitle,
                "fieldPosition" to requestCode,
                KEY_REQUEST_KEY to resultKey,
                KEY_PERSON_TYPE to personType,
                KEY_IS_MULTI_SELECT to isMultiSelect,
                KEY_ROLES to role
            ).also {
                addDimScreenArgument(it, dimScreen)
            }
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var personInfoLoader: PersonInfoLoader

    private val args: Bundle by lazy { requireArguments() }
    private var adapter: PersonSelectAdapter? = null

    /**
     * The lateinit fields are injected in the constructor, so they are set before any lifecycle
     * method reads them; without this, the first access would throw
     * UninitializedPropertyAccessException.
     */
    init {
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, and the safe
        // call drops updates that arrive while no adapter exists.
        personInfoLoader.liveDataForThumbnailUpdates().observe(viewLifecycleOwner) {
            adapter?.updateThumbnails(it)
        }
    }

    override fun loadUI(container: ViewGroup, root: View) {
        val recyclerView =
            layoutInflater.inflate(
                R.layout.form_client_multi_select,
                container,
                false
            ) as RecyclerView
        val personType = args.getString(KEY_PERSON_TYPE)
        val roles = args.getStringArray(KEY_ROLES)
        val isMultiSelect = args.getBoolean(KEY_IS_MULTI_SELECT)
        val personInfoGroups = personInfoLoader.loadPersonInfoGroups(
            personType,
            roles,
            requireContext()
        )
        container.addView(recyclerView)
        val padding = resources.getDimensionPixelSize(R.dimen.card_padding)
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Starts from the people passed to newInstance, or from an empty list. This same list is
        // read by isPersonSelected, changed by the checkbox callback and handed to saveSelections
        // on save.
        val selected =
            BundleCompat.getParcelableArrayList(
                args,
                KEY_SELECTED_PEOPLE,
                PersonInfo::class.java
            )?.toMutableList()
                ?: mutableListOf()
        // Flattens the groups into adapter rows, for example (A,[p1,p2]),(B,[p3]) becomes [Divider
        // A, p1, p2, Divider B, p3]. The view holder indexes this list by adapter position.
        val items = ArrayList<PersonSelectItem>()
        for ((title, people) in personInfoGroups) {
            items.add(PersonSelectDivider(title))
            items.addAll(people)
        }
        // In single select a row tap saves that one person and closes the screen. In multi select
        // the listener is null, so a row tap toggles the checkbox instead.
        val onRowClickListener: ((PersonInfo) -> Unit)? = if (isMultiSelect) null else {
            { saveSelections(listOf(it)) }
        }
        adapter = PersonSelectAdapter(
            requireContext(),
            items,
            { selected.contains(it) },
            { personInfo, checked ->
                if (checked) {
                    // The contains check, which relies on PersonInfo equality, keeps a person from
                    // being added twice when they are checked again.
                    if (!selected.contains(personInfo)) {
                        selected.add(personInfo)
                    }
                } else {
                    selected.remove(personInfo)
                }
            },
            fileCacheUtil,
            false,
            personType != "CLIENT",
            onRowClickListener
        )
        recyclerView.adapter = adapter
        // Thumbnails are requested once per id and role pair, even when the same person appears
        // under several groups.
        val personInfos = personInfoGroups.map { it.second }.flatten()
        personInfoLoader.loadThumbnails(
            requireContext(),
            personInfos.distinctBy { listOf(it.id, it.role) },
        )
        setTitle(args.getString(KEY_SCREEN_TITLE) ?: "")
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back, R.string.nav_button_back) {
            FragmentNavigator.instance.goBack()
        }
        // Only multi select gets the save menu, with select_all hidden. The listener returns true
        // for every item, so all menu clicks count as handled.
        if (isMultiSelect) {
            toolbar.inflateMenu(R.menu.client_multi_select)
            val menu = toolbar.menu
            menu.findItem(R.id.select_all).isVisible = false
            toolbar.setOnMenuItemClickListener {
                if (it.itemId == R.id.save) {
                    saveSelections(selected)
                }
                true
            }
        }
    }

    private fun saveSelections(selectedPeople: List<PersonInfo>) {
        val navigator = FragmentNavigator.instance
        // Falls back to "formResults" when no request key was stored.
        val requestKey = args.getString(KEY_REQUEST_KEY, "formResults")
        // Removes duplicates by id and keeps the first occurrence in order, for example [p1 as A,
        // p2, p1 as B] becomes [p1 as A, p2].
        val distinctItems = ArrayList<PersonInfo>()
        // The set holds nullable ids, so only the first person with a null id is kept.
        val ids = HashSet<String?>()
        for (personInfo in selectedPeople) {
            if (ids.add(personInfo.id)) {
                distinctItems.add(personInfo)
            }
        }
        val result = FragmentResult(
            requestKey,
            bundleOf(
                KEY_SELECTED_PEOPLE to distinctItems,
                "fieldPosition" to args.getInt("fieldPosition")
            )
        )
        // The result is sent before navigating back, so the caller receives it as this screen
        // closes.
        navigator.sendResult(result)
        navigator.goBack()
    }
}
