/*
 * Shows a list of people in an overlay. newInstance packs the people, a title and a dim-screen
 * flag into the fragment arguments. loadUI reads them back to build a RecyclerView with a
 * PersonSelectAdapter and starts loading thumbnails. The thumbnail LiveData observed in
 * onViewCreated then pushes loaded images into that adapter. Dependencies are injected in
 * onCreate, before either view callback runs.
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
import com.lanbedex.dm.framework.ui.fragments.OverlayFragment
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import javax.inject.Inject

class ViewPeopleOverlayFragment : OverlayFragment() {
    private var adapter: PersonSelectAdapter? = null

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var personInfoLoader: PersonInfoLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills fileCacheUtil and personInfoLoader; both are lateinit, so any use before this call
        // throws.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, and the
        // safe call drops any update that arrives while adapter is still null.
        personInfoLoader.liveDataForThumbnailUpdates().observe(viewLifecycleOwner) {
            adapter?.updateThumbnails(it)
        }
    }

    override fun loadUI(container: ViewGroup, root: View) {
        val recyclerView = (layoutInflater.inflate(R.layout.form_client_multi_select, container, false) as RecyclerView)
        val arguments = requireArguments()

        // A missing people list falls back to an empty list, so the screen still builds, with no
        // rows.
        val personInfo = BundleCompat.getParcelableArrayList(arguments, KEY_PEOPLE, PersonInfo::class.java) ?: emptyList()

        // add everything to the view
        container.addView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Create the adapter to use for the people in view
        adapter = PersonSelectAdapter(requireContext(), personInfo, { false }, { _, _ -> }, fileCacheUtil, true, true, null)
        recyclerView.adapter = adapter

        // Results come back through the LiveData observed in onViewCreated, not as a return value.
        personInfoLoader.loadThumbnails(requireContext(), personInfo)

        setTitle(arguments.getString(KEY_SCREEN_TITLE) ?: "")

        // Toolbar panel at top
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back, R.string.nav_button_back) {
            FragmentNavigator.getInstance().goBack()
        }
    }

    companion object {
        private const val KEY_PEOPLE = "people"
        private const val KEY_SCREEN_TITLE = "screenTitle"

        fun newInstance(
            people: List<PersonInfo>,
            screenTitle: String?,
            dimScreen: Boolean
        ): ViewPeopleOverlayFragment {
            return ViewPeopleOverlayFragment().apply {
                arguments = bundleOf(
                    KEY_SCREEN_TITLE to screenTitle
                ).apply {
                    // putParcelableArrayList needs an ArrayList, so the List is copied into one;
                    // loadUI reads it back under the same key.
                    putParcelableArrayList(KEY_PEOPLE, ArrayList(people))
                    addDimScreenArgument(this, dimScreen)
                }
            }
        }
    }
}
