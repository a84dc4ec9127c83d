package com.lanbedex.citizenframeworklib.dynamic

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.DynamicDataDAO
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable.RelatableType
import com.lanbedex.dm.framework.dynamic.DynamicScreenOverlayFragment
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.fragments.OverlayFragment
import com.lanbedex.dm.framework.utils.toHashMap
import java.io.Serializable
import javax.inject.Inject

/**
 * [DynamicScreenOverlayFragment] to edit an existing entity for a specific screen.
 *
 * @constructor Use [newInstance] instead, or provide arguments directly.
 * The following arguments are required:
 * > [KEY_RELATABLE_ID] -> (original) ID of the entity we are editing
 * > [KEY_RELATABLE_TYPE] -> Relatable type of the entity we are editing
 * > [KEY_SCREEN_ID] -> ID identifying the screen type
 */
open class CitizenEditDynamicTableFragment : DynamicScreenOverlayFragment() {

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Injection runs in the constructor, so analyticsTracker is set before any lifecycle callback
     * uses it.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    /**
     * View model that saves the dynamic screen form and reports its progress
     */
    open val viewModel: CitizenDynamicTableViewModel by viewModels()

    override var shouldHandleBackPress = false

    /**
     * A missing screen ID falls back to an empty string rather than throwing.
     */
    private val screenID: String by lazy { requireArguments().getString(KEY_SCREEN_ID, "") }

    /**
     * The form layout comes from the edit variant of the screen, e.g. "household" reads
     * "household_edit". Saved values and defaults stay keyed by the base screenID.
     */
    private val editScreenID: String by lazy { screenID + "_edit" }

    protected val relatedSorID: String by lazy { requireArguments().getString(KEY_RELATABLE_ID, "") }

    /**
     * On API 33 and up the typed getSerializable is used; older versions cast the untyped result.
     * Either way, a missing or mistyped argument throws NullPointerException on first access.
     */
    private val relatedType: DynamicDataRelatable.RelatableType by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(KEY_RELATABLE_TYPE, RelatableType::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getSerializable(KEY_RELATABLE_TYPE) as? RelatableType
        }!!
    }

    /**
     * Null disables screen tracking in onResume.
     */
    private val analyticsScreenName: String? by lazy {
        requireArguments().getString(KEY_ANALYTICS_SCREEN_NAME)
    }

    /**
     * Read once, on first access from onViewCreated, listFields or listValidations, and reused
     * after that.
     */
    private val dynamicScreenData: DynamicScreenData by lazy {
        DynamicScreenLoader.read(editScreenID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set Screen Name being displayed
        val title = dynamicScreenData.viewScreenTitle
        setTitle(title)


        val progressBar = view.findViewById<ProgressBar>(R.id.activity_dynamic_overlay_progress)
        // A null event value hides the progress bar, the same as false.
        viewModel.operationInProgressEvent.observe(viewLifecycleOwner) { inProgress ->
            progressBar.visibility = if (inProgress == true) View.VISIBLE else View.GONE
        }

        // On a successful save the hosting activity closes with RESULT_OK, so the caller can tell
        // that the entity changed.
        viewModel.successEvent.observe(viewLifecycleOwner) {
            requireActivity().apply {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        // register menu item event listener(s)
        toolbar.inflateMenu(R.menu.edit_dynamic_table)
        toolbar.setOnMenuItemClickListener {

            when (it.itemId) {
                com.lanbedex.dm.framework.R.id.action_save -> {
                    // An invalid form saves nothing. The click is still consumed, so the validator
                    // is expected to show its own errors.
                    if (formGenerator.validateForm()) {
                        val connectionUtil = ConnectionUtil.getInstance()
                        // Offline, no save is attempted; the entered values stay in the form so
                        // the user can retry.
                        if (connectionUtil.isOnline()) {
                            val formData = formGenerator.saveFormHashMap()
                            viewModel.save(formData, screenID, editScreenID, relatedSorID, relatedType)
                        } else {
                            AlertDialogFragment.newInstance(
                                "ignore",
                                null,
                                getString(com.lanbedex.dm.framework.R.string.offline_function),
                                getString(R.string.ok),
                                null,
                                true,
                                Bundle()
                            )
                                .show(childFragmentManager, null)
                        }
                    }
                    // Save always reports the click as handled. Other items return false so the
                    // toolbar can pass them on.
                    true
                }
                else -> {
                    false
                }
            }

        }

        // set toolbar close icon
        setCloseIcon()
    }

    override fun loadDefaultValues(): HashMap<String, String> {
        // read existing data from local database
        val dynDataDB = DynamicDataDAO.getInstance()
        // Defaults are read from locally stored rows for the base screen ID and the related
        // entity.
        val listItems = dynDataDB.listByScreenID(screenID, relatedSorID, relatedType)
        return listItems.toHashMap()
    }

    override fun onResume() {
        super.onResume()
        analyticsScreenName?.let {
            // Tracking uses the suffixed name, e.g. "HOUSEHOLD" is tracked as "HOUSEHOLD_EDIT",
            // together with the runtime class name, so subclasses report their own name.
            analyticsTracker.trackScreen("${it}_EDIT", this::class.java.simpleName)
        }
    }

    override fun listFields(): List<FormField> {
        return dynamicScreenData.fields
    }

    override fun listValidations(): List<Validation> {
        return dynamicScreenData.validations
    }

    companion object {

        /**
         * Key for the screen ID parameter inside the [Bundle] parameters of the [CitizenEditDynamicTableFragment].
         */
        const val KEY_SCREEN_ID = "screenID"

        /**
         * Key for the relatable type parameter inside the [Bundle] parameters of the [CitizenEditDynamicTableFragment].
         */
        const val KEY_RELATABLE_TYPE = "relatableType"

        /**
         * Key for the relatable ID parameter inside the [Bundle] parameters of the [CitizenEditDynamicTableFragment].
         */
        const val KEY_RELATABLE_ID = "relatableID"

        /**
         * Key for the analytics name parameter inside the [Bundle] parameters of the [CitizenEditDynamicTableFragment].
         */
        private const val KEY_ANALYTICS_SCREEN_NAME = "analyticsScreenName"

        /**
         * Get a new instance of CitizenEditDynamicTableFragment, with an edit action for an existing entity.
         *
         * @param relatedID ID of the entity, we are editing
         * @param screenID ID identifying the screen type
         * @param analyticsScreenName optional analytics screen name tracking
         *
         * @see [DynamicScreenOverlayFragment]
         */
        fun newInstance(
            relatedID: String,
            relatedType: RelatableType,
            screenID: String,
            analyticsScreenName: String?
        ): CitizenEditDynamicTableFragment {
            val fragment = CitizenEditDynamicTableFragment()
            fragment.arguments = createBundle(relatedID, relatedType, screenID, analyticsScreenName)
            return fragment
        }

        fun createBundle(
            relatedID: String,
            relatedType: RelatableType,
            screenID: String,
            analyticsScreenName: String?
        ): Bundle {
            val bundle = bundleOf(
                KEY_RELATABLE_ID to relatedID,
                KEY_RELATABLE_TYPE to relatedType,
                KEY_SCREEN_ID to screenID,
                KEY_ANALYTICS_SCREEN_NAME to analyticsScreenName
            )
            // Edit overlays always dim the screen behind them.
            OverlayFragment.addDimScreenArgument(bundle, true)
            return bundle
        }
    }
}
