/*
 * Shows the stored rows of one dynamic table screen, for one related record, as a read-only form,
 * with an optional button that opens an editor. Each resume asks citizenDataAccess to load the
 * table and shows the progress bar. The result comes back as a local broadcast, scoped by screen
 * ID, related type and related SOR ID, that the fragment listens for between onStart and onStop.
 * On success the receiver reads the stored rows and the screen definition on the IO dispatcher,
 * rebuilds the form and sets up the informational panel and edit button; on failure it shows the
 * offline error state. Arguments must come from newInstance, because relatedType throws on first
 * use when its argument is missing.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMFragment
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.json.JSONMenu
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.StringUtil
import com.lanbedex.dm.framework.utils.toHashMap
import com.lanbedex.dm.framework.views.informational.InformationalContainer
import com.lanbedex.dm.framework.views.informational.InformationalView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CitizenDynamicTableFragment : BaseDMFragment() {

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    /**
     * Set by loadInformationalText and returned by getInformationalMessage; it stays null until
     * the first successful broadcast has been handled.
     */
    private var informationalMessage: String? = null

    /**
     * Looked up again on every access through requireView, so this and progressBar throw when no
     * view exists yet or any more.
     */
    private val fab: FloatingActionButton get() = requireView().findViewById(R.id.dynamic_table_fab)

    private val progressBar: ProgressBar get() = requireView().findViewById(R.id.fragment_progress)

    internal val formGenerator = FormGenerator()

    /**
     * Falls back to "" when the argument is absent, and is read only once for the life of the
     * fragment.
     */
    private val relatedSORID: String by lazy {
        requireArguments().getString(KEY_RELATED_SOR_ID, "")
    }

    /**
     * API 33 and later uses the typed lookup; older versions use the untyped one and a cast that
     * gives null on a mismatch. Either way the final !! throws NullPointerException when the
     * argument is missing or of the wrong type.
     */
    @Suppress("DEPRECATION")
    private val relatedType: DynamicDataRelatable.RelatableType by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(
                KEY_RELATED_TYPE,
                DynamicDataRelatable.RelatableType::class.java
            )!!
        } else {
            val r = requireArguments().getSerializable(KEY_RELATED_TYPE)
            if (r is DynamicDataRelatable.RelatableType) r else null
        }!!
    }

    /**
     * Injection runs in the constructor, so the injected fields are ready before any lifecycle
     * callback, provided the application's component already exists.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    companion object {
        /**
         * Bundles every argument the lazy properties and getters read back; relatedType is stored
         * as a Serializable.
         */
        fun newInstance(
            screenID: String,
            relatedType: DynamicDataRelatable.RelatableType,
            relatedSorID: String,
            offlineMessage: String,
            menuItemID: String,
        ): CitizenDynamicTableFragment {
            val fragment = CitizenDynamicTableFragment()
            fragment.arguments = bundleOf(
                KEY_SCREEN_ID to screenID,
                KEY_RELATED_SOR_ID to relatedSorID,
                KEY_RELATED_TYPE to relatedType,
                KEY_OFFLINE_MESSAGE to offlineMessage,
                MENU_ITEM_ID to menuItemID
            )
            return fragment
        }

        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_RELATED_SOR_ID = "relatedSORID"
        private const val KEY_RELATED_TYPE = "relatedType"
        private const val KEY_OFFLINE_MESSAGE = "offlineMessage"
        private const val MENU_ITEM_ID = "menuItemID"
        /**
         * Milliseconds to wait before the informational panel is shown.
         */
        private const val INFORMATIONAL_DELAY = 800L
    }

    override fun getScreenID(): String {
        return requireArguments().getString(KEY_SCREEN_ID, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so this fragment receives onOptionsItemSelected for the informational action.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_citizen_dynamic_table, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the edit activity reloads the table. Screen
        // tracking happens only when a non-empty menu item ID was passed.
        loadDataIfOnline()
        arguments?.getString(MENU_ITEM_ID)?.let {
            if (!StringUtil.isNullOrEmpty(it))
                analyticsTracker.trackScreen(it, this.javaClass.simpleName)
        }
    }

    override fun loadDataIfOnline() {
        super.loadDataIfOnline()
        // Only dataChangedReceiver hides the bar again, so it stays visible until a matching
        // broadcast arrives.
        progressBar.visibility = View.VISIBLE
        // Nothing is returned here; the outcome arrives as the local broadcast that onStart
        // subscribed to.
        citizenDataAccess.loadDynamicTable(false, screenID, relatedType, relatedSORID)
    }

    override fun onStart() {
        super.onStart()
        // The action string must match the one the loader broadcasts for the same screen, type and
        // SOR ID. Because onStart runs before onResume, the receiver is in place before
        // loadDataIfOnline sends its request.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                dataChangedReceiver, IntentFilter(
                    CitizenDataAccess.getDynamicTableScreenBroadcastAction(
                        screenID,
                        relatedType.toString(), relatedSORID
                    )
                )
            )
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dataChangedReceiver)
        super.onStop()
    }

    private val dataChangedReceiver: BroadcastReceiver = object :
        BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Work runs in the view lifecycle scope, so it is cancelled when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                val errorStateLayout: ViewGroup = requireView().findViewById(R.id.fragment_error_state)
                // A missing "success" extra counts as failure.
                if (intent?.getBooleanExtra(
                        "success",
                        false
                    ) == true
                ) {
                    errorStateLayout.visibility = View.GONE
                } else {
                    progressBar.visibility = View.GONE
                    initOfflineState(errorStateLayout)
                    errorStateLayout.visibility = View.VISIBLE
                    fab.visibility = View.GONE
                    // Leaves the failure branch with the progress bar and edit button hidden and
                    // the form untouched.
                    return@launch
                }

                // Read data
                val citizenForm = withContext(Dispatchers.IO) {
                    // Reads from storage on the IO dispatcher so the main thread isn't blocked.
                    loadFormData()
                }

                loadInformationalText()

                val form =
                    withContext(Dispatchers.IO) { DynamicScreenLoader.read(screenID) }

                // Generate form
                val formContainer =
                    requireView().findViewById<LinearLayout>(R.id.dynamic_table_form_container)
                // Clearing first means repeated broadcasts replace the form instead of stacking
                // copies of it.
                formContainer.removeAllViews()
                // Expects loadFormData to return a list; a null result throws here.
                formGenerator.generateReadOnlyForm(form.fields, citizenForm!!.toHashMap(), formContainer, requireContext(), null)

                progressBar.visibility = View.GONE

                // The edit screen's ID is the screen ID plus "_edit", for example "profile" gives
                // "profile_edit". hasEdit is true only if that screen exists and has at least one
                // field.
                val hasEdit = withContext(Dispatchers.IO) {
                    val form =
                        DynamicScreenLoader.readIfExists(screenID + "_edit")
                    form?.fields?.isNotEmpty() == true
                }

                if (hasEdit) {
                    // The edit activity receives the same related record, type, screen and menu
                    // item ID as this fragment.
                    fab.setOnClickListener {
                        val menuItemID = arguments?.getString(MENU_ITEM_ID)
                        ActivityNavigator.startOverlayActivity(
                            requireContext(),
                            CitizenDynamicTableActivity.newIntent(
                                requireContext(),
                                relatedSORID,
                                relatedType,
                                screenID,
                                menuItemID
                            ), true
                        )
                    }
                }

                fab.visibility = if (hasEdit) View.VISIBLE else View.GONE
            }

        }
    }

    /**
     * Reads the locally stored rows of this screen for the related record, as the dynamic table
     * loader saved them.
     */
    private fun loadFormData(): List<DynamicData>? {
        return citizenDataAccess.readDynamicTable(screenID, relatedType, relatedSORID)
    }

    internal fun loadInformationalText() {
        // The key combines screen ID, SOR ID and related type, so each related record keeps its
        // own panel text and visibility flag.
        val informationalKey = informationalKey
        this.informationalMessage = sharedPreferences.getInformationalFor(informationalKey)
        val showInformational: Boolean = sharedPreferences.showInformationalFor(informationalKey)

        val activity: FragmentActivity? = activity
        val informationalContainer: InformationalContainer? = activity as? InformationalContainer
        // With a message, the listener is attached and the panel is shown after the delay if the
        // stored flag allows it. Without a message, a panel that is still showing is hidden.
        if (informationalContainer != null) {
            if (!StringUtil.isNullOrEmpty(informationalMessage)) {
                setInformationalListener(informationalContainer, informationalKey, sharedPreferences)
                if (showInformational) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        informationalContainer.showInformational(informationalMessage, true)
                    }, INFORMATIONAL_DELAY)
                }
            } else if (informationalContainer.isInformationalDisplayed) {
                setInformationalListener(informationalContainer, informationalKey, sharedPreferences)
                informationalContainer.hideInformational(true)
            }
        }
        // Rebuilds the options menu so it reflects the newly loaded informational message.
        activity?.invalidateOptionsMenu()
    }

    private fun setInformationalListener(
        informationalContainer: InformationalContainer, informationalKey: String,
        sharedPreferences: CitizenSharedPreferences
    ) {
        // Saves each show or hide to the preferences, so the next load opens the panel only if the
        // user left it open.
        informationalContainer.setInformationalListener(object :
            InformationalView.InformationalListener {
            override fun onInformationalShown() {
                sharedPreferences.setShowInformationalFor(informationalKey, true)
            }

            override fun onInformationalHidden() {
                sharedPreferences.setShowInformationalFor(informationalKey, false)
            }
        })
    }

    override fun getJSONMenu(): JSONMenu {
        // Only the offline state message is set; it comes from the arguments and may be null.
        val jsonMenuItemWithSubmenuBean = JSONMenu()
        jsonMenuItemWithSubmenuBean.setOfflineStateMessage(
            requireArguments().getString(KEY_OFFLINE_MESSAGE)
        )
        return jsonMenuItemWithSubmenuBean
    }

    override fun getInformationalMessage(): String? {
        return informationalMessage
    }

    override fun getInformationalKey(): String {
        return sharedPreferences.getInformationKeyForDynamicScreen(
            screenID,
            relatedSORID,
            relatedType.toString()
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        val informationalKey = informationalKey

        //information
        if (R.id.action_informational == id) {
            // Without an InformationalContainer host, the action falls through to the base
            // handling.
            val container = activity as? InformationalContainer
            container ?: return super.onOptionsItemSelected(item)
            // Setting the flag to true before opening a closed panel keeps the stored state in
            // step; on closing, the attached listener stores false. This uses a new
            // CitizenSharedPreferences for the fragment's context, not the injected instance.
            if (!container.isInformationalDisplayed) {
                CitizenSharedPreferences(context).setShowInformationalFor(informationalKey, true)
            }
            container.toggleInformational(true)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Base tracking is switched off; onResume tracks the screen itself under the menu item ID.
     */
    override fun shouldTrackScreen(): Boolean {
        return false
    }
}
