/*
 * Shows the clients and participants passed in its arguments as one checkable list in an overlay,
 * and returns the checked items to the screen that opened it. A caller builds the fragment through
 * newInstance, which packs lists, the existing selection, a title, a field position and a result
 * key into the arguments. loadUI reads those arguments back, builds the adapter, starts loading
 * client images in the background and wires up the toolbar. Choosing save sends the adapter's
 * selection, together with the original field position, through FragmentNavigator under the
 * caller's result key, then navigates back.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.ui.setNavigationIcon
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.ClientMultiSelectAdapter
import com.lanbedex.dm.framework.adapters.SelectedItem
import com.lanbedex.dm.framework.clients.SelectablePerson
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.Participant
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.utils.ClientUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import javax.inject.Inject

class ClientMultiSelectFragment : OverlayFragment() {

    /**
     * Lazy, so the arguments are only read when loadUI or saveSelections first need them;
     * requireArguments throws if the fragment was created without arguments.
     */
    private val args: Bundle by lazy { requireArguments() }

    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    private var adapter: ClientMultiSelectAdapter? = null

    override fun loadUI(container: ViewGroup, root: View) {
        // load dependencies
        InjectionWrapper.getInstance().lanbedexApplication.lanbedexComponent.inject(this)

        // The layout is inflated without attaching to the container and then added by hand; the
        // cast needs the layout's root to be a RecyclerView.
        val recyclerView = layoutInflater.inflate(
            R.layout.form_client_multi_select,
            container,
            false
        ) as RecyclerView

        container.addView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // merge clients and participants into one list
        val clients: ArrayList<Client>? = BundleCompat.getParcelableArrayList(
            args,
            CLIENTS,
            Client::class.java
        )
        val participants: ArrayList<Participant>? = BundleCompat.getParcelableArrayList(
            args,
            PARTICIPANTS,
            Participant::class.java
        )
        // Clients are added before participants, so every participant row follows all client rows,
        // and a missing list just adds nothing.
        val list = ArrayList<SelectablePerson>()
        if (clients != null) {
            list.addAll(clients)
        }
        if (participants != null) {
            list.addAll(participants)
        }

        // API 33 and later use the typed getSerializable, and older releases use the deprecated
        // untyped call; in either case the map is null when the argument is absent.
        val checkedMap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(
                CHECKED_CLIENT_MAP,
                java.util.HashMap::class.java
            ) as HashMap<SelectedItem, Boolean>?
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable(CHECKED_CLIENT_MAP) as? HashMap<SelectedItem, Boolean>
        }

        // Ages are shown unless the caller passed showAges as false.
        adapter = ClientMultiSelectAdapter(
            requireContext(), list, checkedMap, args.getBoolean(SHOW_AGES, true),
            sharedPreferences.isDisplayYearInClientAgeEnabled
        )

        recyclerView.adapter = adapter

        val mainHandler = Handler(Looper.getMainLooper())

        // load client image
        ClientUtil.loadClientImages(requireContext(), serverRequestUtil, clients) { imageParent ->
            if (imageParent is Client) {
                // Posting to the main looper keeps adapter updates on the UI thread, whatever
                // thread the image callback runs on.
                mainHandler.post {
                    adapter?.updateClient(imageParent)
                }
            }
        }

        // A missing title shows as an empty string.
        val title = args.getString(SCREEN_TITLE) ?: ""
        setTitle(title)

        // set up back button
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back, R.string.nav_button_back) {
            val navigator = FragmentNavigator.getInstance()
            navigator.goBack()
        }

        toolbar.inflateMenu(R.menu.client_multi_select)
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.save -> saveSelections()
                R.id.select_all -> adapter?.selectAll()
            }

            // Every menu click is reported as handled, including ids matched by neither branch.
            true
        }
    }

    private fun saveSelections() {
        val navigator = FragmentNavigator.getInstance()

        // The key falls back to "formResults" only when the argument is missing; newInstance
        // always sets it.
        val key = args.getString(KEY_REQUEST_KEY, "formResults")

        // fieldPosition is echoed back unchanged so the receiver knows which form field opened
        // this list.
        val bundle = bundleOf(
            CHECKED_CLIENT_MAP to adapter?.getSelectedItems(),
            "fieldPosition" to args.getInt(
                "fieldPosition"
            )
        )

        // The result is sent before goBack so the listener gets it while the caller returns.
        navigator.sendResult(FragmentResult(key!!, bundle))
        navigator.goBack()
    }

    companion object {
        private const val SCREEN_TITLE = "title"
        private const val CLIENTS = "clients"
        private const val PARTICIPANTS = "participants"
        /**
         * Public because the receiver reads the selected-items map from the result bundle with
         * this key.
         */
        const val CHECKED_CLIENT_MAP = "checked"
        private const val SHOW_AGES = "showAges"
        /**
         * Despite its name, this argument holds the caller-supplied result key used in
         * saveSelections.
         */
        private const val KEY_REQUEST_KEY = "clientMultiSelectResult"

        fun newInstance(
            screenTitle: String,
            clients: List<Client>,
            participants: List<Participant>,
            selectedItems: HashMap<SelectedItem, Boolean>,
            requestCode: Int,
            showAges: Boolean,
            resultKey: String,
            dimScreen: Boolean
        ): ClientMultiSelectFragment {
            val fragment = ClientMultiSelectFragment()

            // requestCode is stored as fieldPosition, which is the value saveSelections returns.
            val bundle = bundleOf(
                CLIENTS to ArrayList(clients),
                PARTICIPANTS to ArrayList(participants),
                CHECKED_CLIENT_MAP to selectedItems,
                SCREEN_TITLE to screenTitle,
                SHOW_AGES to showAges,
                "fieldPosition" to requestCode,
                KEY_REQUEST_KEY to resultKey,
            )

            // The dim flag goes into the same bundle before it becomes the fragment's arguments.
            addDimScreenArgument(bundle, dimScreen)

            fragment.arguments = bundle

            return fragment
        }
    }
}
