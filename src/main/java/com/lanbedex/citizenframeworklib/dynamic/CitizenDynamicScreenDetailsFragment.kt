/*
 * Shows one dynamic-screen item in view, edit or create mode, with each form defined by screen
 * definitions loaded from the screen ID in the arguments. The factory methods store IDs and a form
 * mode in the arguments. onCreate loads the stored item when the mode is not create, and
 * onViewCreated ties the shared view model's close, progress, error and item events to the UI.
 * Save and delete first show a confirmation dialog, and its answer returns as a local broadcast
 * that reaches this fragment only between onStart and onStop. Analytics names combine the argument
 * name with a mode suffix.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.DeviceUtil
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.text.takeOrDefault
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.data.DynamicScreenIDs
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.DynamicScreenItem
import com.lanbedex.dm.framework.db.DynamicScreenItemDao
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable
import com.lanbedex.dm.framework.dynamic.DynamicScreenOverlayFragment
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.fragments.EditableDynamicScreenOverlayFragment
import com.lanbedex.dm.framework.ui.fragments.runLocalBroadcastManagerOperations
import com.lanbedex.dm.framework.utils.AlertUtil
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.StringUtil
import javax.inject.Inject

class CitizenDynamicScreenDetailsFragment : EditableDynamicScreenOverlayFragment() {
    companion object {

        /**
         * View mode needs only the item ID; onCreate uses that ID to look up the stored item.
         */
        fun newViewInstance(
            itemID: String,
            screenID: String,
            analyticsScreenName: String?,
        ): CitizenDynamicScreenDetailsFragment {
            val fragment = CitizenDynamicScreenDetailsFragment()

            val args = bundleOf(
                KEY_DYNAMIC_ITEM to itemID,
                KEY_SCREEN_ID to screenID,
                KEY_ANALYTICS_SCREEN_NAME to analyticsScreenName,
            )
            // The form mode is written into the same bundle, so it is part of the arguments the
            // fragment receives.
            DynamicScreenOverlayFragment.addFormMode(args, FormGenerator.FormMode.VIEW)
            fragment.arguments = args
            return fragment
        }

        /**
         * Create mode has no item ID; the related type and ID are kept so that saveNew can link
         * the new item to them.
         */
        fun newCreateInstance(
            screenID: String,
            relatedType: DynamicScreenItemRelatable.RELATABLE_TYPE,
            relatedID: String,
            analyticsScreenName: String?,
        ): CitizenDynamicScreenDetailsFragment {
            val fragment = CitizenDynamicScreenDetailsFragment()

            // bundleOf stores the enum relatedType as a Serializable, which is why saveNew reads
            // it back with getSerializable.
            val args = bundleOf(
                KEY_SCREEN_ID to screenID,
                KEY_RELATED_ID to relatedID,
                KEY_RELATED_TYPE to relatedType,
                KEY_ANALYTICS_SCREEN_NAME to analyticsScreenName,
            )
            DynamicScreenOverlayFragment.addFormMode(args, FormGenerator.FormMode.CREATE)
            fragment.arguments = args
            return fragment
        }

        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_DYNAMIC_ITEM = "dynamicItem"
        private const val KEY_RELATED_ID = "relatedID"
        private const val KEY_RELATED_TYPE = "relatedType"
        private const val KEY_ANALYTICS_SCREEN_NAME = "analyticsScreenName"
        /**
         * The shared prefix lets the broadcast receiver pick out answers to this fragment's own
         * dialogs from any other "broadcastAlertChoice" broadcast.
         */
        private const val REQUEST_PREFIX = "CitizenDynamicScreenDetailsFragment_"
        private const val FORM_SAVE_REQUEST_CODE = "${REQUEST_PREFIX}SaveRequest"
        private const val FORM_DELETE_REQUEST_CODE = "${REQUEST_PREFIX}DeleteRequest"
    }

    init {
        // Injection runs in the constructor, so the injected lateinit fields are set before any
        // lifecycle callback uses them.
        CitizenInjectionWrapper.getInstance().getCitizenComponent().inject(this)
    }

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * The view model is scoped to the hosting activity, so every fragment in that activity shares
     * the same instance.
     */
    private val viewModel by activityViewModels<CitizenDynamicScreenDetailsViewModel>()

    /**
     * This is lazy because the factory methods set the arguments only after construction, and
     * requireArguments would throw during construction; a missing screen ID becomes an empty
     * string.
     */
    private val screenIDs by lazy { DynamicScreenIDs(requireArguments().getString(KEY_SCREEN_ID, "")) }
    /**
     * Each definition is read once, on first use; the nullable uses elsewhere show that the read
     * may return nothing.
     */
    private val listDynamicScreenData by lazy { DynamicScreenLoader.readIfExists(screenIDs.listScreenID) }
    private val viewDynamicScreenData by lazy { DynamicScreenLoader.readIfExists(screenIDs.viewScreenID) }
    private val createDynamicScreenData by lazy { DynamicScreenLoader.readIfExists(screenIDs.createScreenID) }
    private val editDynamicScreenData by lazy { DynamicScreenLoader.readIfExists(screenIDs.editScreenID) }

    /**
     * This stays null in create mode until viewItemEvent delivers the item that was saved.
     */
    private var dynamicScreenItem: DynamicScreenItem? = null

    private val analyticsScreenName: String? by lazy { requireArguments().getString(KEY_ANALYTICS_SCREEN_NAME) }

    /**
     * Only a positive answer does anything: the save code calls saveNew and the delete code asks
     * the view model to delete the current item. A negative answer or any other request code is
     * ignored.
     */
    private val screenAlertChoiceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val alertRequest = intent.getStringExtra("alertRequestCode")
            val positiveClicked = intent.getBooleanExtra("positiveButton", false)
            when {
                alertRequest == FORM_SAVE_REQUEST_CODE && positiveClicked -> {
                    saveNew()
                }

                alertRequest == FORM_DELETE_REQUEST_CODE && positiveClicked -> {
                    viewModel.delete(dynamicScreenItem)
                }
            }
        }
    }

    /**
     * The item can be edited only when an edit definition exists and has at least one field.
     */
    override fun isEditable(): Boolean =
        editDynamicScreenData != null && editDynamicScreenData.fields.isNotEmpty()

    /**
     * A missing list definition counts as deletion being disabled.
     */
    override fun canDelete(): Boolean =
        formMode == FormGenerator.FormMode.VIEW && listDynamicScreenData?.isDeleteEnabled == true

    override fun getViewScreenTitle(): String =
        itemScreenTitle

    override fun getViewFormName(): String =
        viewDynamicScreenData.screenID

    override fun getEditFormName(): String =
        editDynamicScreenData.screenID

    override fun getCreateFormName(): String =
        createDynamicScreenData.screenID

    override fun getDynamicDataRelatable(): DynamicDataRelatable? =
        null

    override val shouldHandleBackPress: Boolean = false

    /**
     * The title is empty while no item is loaded.
     */
    private val itemScreenTitle: String
        get() = dynamicScreenItem?.getFormattedViewScreenTitleText(
            viewDynamicScreenData,
            requireContext(),
        ) ?: ""

    override fun getCreateScreenTitle(): String =
        createDynamicScreenData.createScreenTitle ?: ""

    override fun getEditScreenTitle(): String {
        return dynamicScreenItem?.getFormattedEditScreenTitleText(editDynamicScreenData, requireContext()) ?: ""
    }

    /**
     * The item's stored values are added after the base defaults, so they win on any key clash; a
     * null or empty map leaves the base defaults unchanged.
     */
    override fun loadDefaultValues(): HashMap<String, String> {
        val defaultValues = super.loadDefaultValues()
        dynamicScreenItem?.values?.let {
            if (it.isNotEmpty()) {
                defaultValues.putAll(it)
            }
        }
        return defaultValues
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Create mode has no stored item, so the lookup happens only in the other modes.
        if (formMode != FormGenerator.FormMode.CREATE) {
            dynamicScreenItem = DynamicScreenItemDao.getInstance().readAtMostOneBySORID(requireArguments().getString(KEY_DYNAMIC_ITEM))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing sets RESULT_OK on the hosting activity before finishing it, so whoever opened
        // the activity sees success.
        viewModel.onCloseScreenEvent.observe(viewLifecycleOwner) {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }

        val progress = view.findViewById<ProgressBar>(R.id.activity_dynamic_overlay_progress)

        viewModel.onProgressEvent.observe(viewLifecycleOwner) {
            // Any value other than true, including null, hides the progress bar.
            progress.visibility = if (it == true) View.VISIBLE else View.GONE
        }

        viewModel.onErrorEvent.observe(viewLifecycleOwner) {
            val errorTitle = getString(R.string.dynamic_screen_error_confirm)
            AlertUtil().showNotificationAlert(requireContext(), it, errorTitle)
        }

        // After a save or update, the item from the view model replaces the current one and the
        // screen returns to view mode, which also reports analytics.
        viewModel.viewItemEvent.observe(viewLifecycleOwner) {
            dynamicScreenItem = it
            setCurrentMode(FormGenerator.FormMode.VIEW)
        }

        // Calling super skips the tracking in this class's override; the first screen report comes
        // from onResume instead.
        formMode?.let { super.setCurrentMode(it) }
    }

    override fun setCurrentMode(newMode: FormGenerator.FormMode) {
        super.setCurrentMode(newMode)
        trackScreen()
    }

    /**
     * Builds "<name>_<suffix>". For example, name "Home" in edit mode gives "Home_EDIT", and an
     * explicit suffix "DELETE" gives "Home_DELETE". Any mode other than edit or create, including
     * null, gives "VIEW". Nothing is reported when there is no analytics name.
     */
    private fun trackScreen(initialSuffix: String? = null) {
        analyticsScreenName?.let {
            val modeSuffix = initialSuffix ?: when (formMode) {
                FormGenerator.FormMode.EDIT -> "EDIT"
                FormGenerator.FormMode.CREATE -> "CREATE"
                else -> "VIEW"
            }
            val modeLabel = "${it}_$modeSuffix"
            analyticsTracker.trackScreen(modeLabel, this::class.java.simpleName)
        }
    }

    override fun onResume() {
        super.onResume()
        trackScreen()
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means any dialog answer broadcast while the
        // fragment is stopped is not received.
        runLocalBroadcastManagerOperations {
            registerReceiver(screenAlertChoiceReceiver, IntentFilter("broadcastAlertChoice"))
        }
    }

    override fun onStop() {
        runLocalBroadcastManagerOperations {
            unregisterReceiver(screenAlertChoiceReceiver)
        }
        super.onStop()
    }

    /**
     * Deleting requires a connection. This method only asks for confirmation; the delete itself
     * runs in the receiver after a positive answer.
     */
    override fun delete() {
        if (ConnectionUtil.getInstance().isOnline) {
            val deleteAlertBundle = Bundle()
            val deleteTitle = viewDynamicScreenData?.deleteAlertTitle.takeOrDefault()
            // If the view definition has no delete message, the framework's default message string
            // is used.
            val deleteMessage = viewDynamicScreenData?.deleteAlertMessage.takeOrDefault(
                getString(com.lanbedex.dm.framework.R.string.dynamic_screen_delete_message),
            )
            AlertDialogFragment.newInstance(
                requestCode = FORM_DELETE_REQUEST_CODE,
                title = deleteTitle,
                msg = deleteMessage,
                positiveBtnText = getString(R.string.dynamic_screen_delete_yes),
                negativeBtnText = getString(R.string.dynamic_screen_delete_no),
                isCancellable = true,
                extras = deleteAlertBundle,
            ).show(childFragmentManager, AlertDialogFragment.TAG)
            // The DELETE screen is reported when the dialog appears, whether or not the user
            // confirms.
            trackScreen("DELETE")
        } else {
            showOfflineAlert()
        }
    }

    override fun saveItem() {
        // A form that fails validation stops the save here, before the connection check.
        if (formGenerator.validateForm()) {
            if (ConnectionUtil.getInstance().isOnline) {
                DeviceUtil.toggleKeyboard(false, requireActivity())
                if (formMode == FormGenerator.FormMode.CREATE) {
                    // Create mode asks for confirmation only when the create definition has a
                    // confirmation message; otherwise the item is saved straight away.
                    if (!StringUtil.isNullOrEmpty(createDynamicScreenData.createConfirmationMessage)) {
                        val saveAlertBundle = Bundle()
                        AlertDialogFragment.newInstance(
                            requestCode = FORM_SAVE_REQUEST_CODE,
                            title = null,
                            msg = createDynamicScreenData.createConfirmationMessage,
                            positiveBtnText = getString(R.string.dynamic_screen_save_yes),
                            negativeBtnText = getString(R.string.dynamic_screen_save_no),
                            isCancellable = true,
                            extras = saveAlertBundle,
                        ).show(childFragmentManager, AlertDialogFragment.TAG)
                    } else {
                        saveNew()
                    }
                } else {
                    // Edit Screen
                    dynamicScreenItem?.let {
                        // Edit mode replaces the item's whole value map with the current form
                        // contents rather than merging into it, then passes the item to the view
                        // model.
                        it.values = formGenerator.saveFormHashMap()
                        viewModel.update(it, editDynamicScreenData)
                    }
                }
            } else {
                showOfflineAlert()
            }
        }
    }

    private fun saveNew() {
        val args = requireArguments()
        // From API 33 the typed getSerializable is used; older versions use the untyped call with
        // a safe cast. In both cases a missing or wrong-typed value becomes null.
        val relatableType: DynamicScreenItemRelatable.RELATABLE_TYPE? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(KEY_RELATED_TYPE, DynamicScreenItemRelatable.RELATABLE_TYPE::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable(KEY_RELATED_TYPE) as? DynamicScreenItemRelatable.RELATABLE_TYPE
        }
        // The new item is created under the root screen ID and linked through the related type and
        // ID from the create-mode arguments.
        viewModel.saveNew(
            formGenerator.saveFormHashMap(),
            screenIDs.rootID,
            createDynamicScreenData,
            relatableType,
            args.getString(KEY_RELATED_ID),
        )
    }

    private fun showOfflineAlert() {
        // The request code "ignore" matches neither save nor delete, so the receiver does nothing
        // when this alert is answered.
        AlertDialogFragment.newInstance(
            requestCode = "ignore",
            title = null,
            msg = getString(R.string.offline_function),
            positiveBtnText = getString(R.string.ok),
            negativeBtnText = null,
            isCancellable = true,
            extras = Bundle(),
        ).show(childFragmentManager, null)
    }

    /**
     * This is deliberately empty: saving goes through the view model, not through this base-class
     * hook.
     */
    override fun updateDatabase(syncToServer: Boolean) {
        // Ignore
    }

    /**
     * From edit mode this switches back to view mode and returns false. Every other mode returns
     * true without changing anything.
     */
    fun onBackPress(): Boolean {
        if (formMode == FormGenerator.FormMode.EDIT) {
            setCurrentMode(FormGenerator.FormMode.VIEW)
            return false
        }
        return true
    }
}
