package com.lanbedex.dm.framework.forms.instance

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.data.DeviceUtil
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.core.ui.menus.addMenuItem
import com.lanbedex.dm.documentupload.manage.PhotoCropContainerFragment
import com.lanbedex.dm.documentupload.manage.UploadFieldCameraFragment
import com.lanbedex.dm.documentupload.manage.UploadFieldManageFragment
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.FormInstance
import com.lanbedex.dm.framework.db.FormInstanceDao
import com.lanbedex.dm.framework.db.FormType
import com.lanbedex.dm.framework.db.Participant
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.UploadRequest
import com.lanbedex.dm.framework.db.UploadRequestDao
import com.lanbedex.dm.framework.forms.FormInstanceProvider
import com.lanbedex.dm.framework.forms.callouts.CallOutErrorHandler
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.NavigationAnimation
import com.lanbedex.dm.framework.ui.TouchInterceptor
import com.lanbedex.dm.framework.ui.activities.BaseActivity
import com.lanbedex.dm.framework.ui.activities.MainActivity
import com.lanbedex.dm.framework.ui.fragments.FormInstanceFragment
import com.lanbedex.dm.framework.ui.fragments.runLocalBroadcastManagerOperations
import com.lanbedex.dm.framework.ui.viewmodels.BaseFormInstanceDetailsViewModel
import com.lanbedex.dm.framework.ui.viewmodels.XFormInstance
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadListener
import com.lanbedex.dm.framework.upload.Uploader
import com.lanbedex.dm.framework.utils.CameraUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.StringUtil
import com.lanbedex.dm.framework.views.ScreenBlocker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.javarosa.core.model.FormIndex
import org.odk.collect.android.utilities.CameraContainer
import org.odk.collect.android.utilities.MediaUtils
import org.odk.collect.android.views.uploads.FormUploadItem
import org.odk.collect.android.views.uploads.UploadFieldParent

/**
 * Base class for the fragment that shows an XForm dynamic screen container (with toolbar).
 *
 * @param <FORM_TYPE>   The type of form instance corresponding to this container.
 */
abstract class BaseFormInstanceContainerFragment<FORM_TYPE : XFormInstance>
    : Fragment(R.layout.activity_form_instance),
    CallOutErrorHandler, CameraContainer, TouchInterceptor, FormInstanceProvider, UploadFieldParent {

    companion object {
        const val REQUEST_ID = "requestID"
        const val USE_EXISTING_FORM_CONTROLLER_INDEX = "useExistingFormControllerIndex"

        private const val KEY_FORCE_SYNC = "forceSync"

        private const val PREVIOUS_IMAGE_ID: String = "previousImageID"

        private const val NEW_LINE = "\n"
    }

    protected var forceSync = false

    private var indexVisible = false

    /** The fragment's toolbar. */
    private var toolbar: Toolbar? = null

    protected val useExistingControllerIndex by lazy {
        // Defaults to false when there are no arguments or the key is absent.
        arguments?.getBoolean(USE_EXISTING_FORM_CONTROLLER_INDEX, false) ?: false
    }

    /**
     * The blocker used for signaling a synchronous operation.
     */
    private var screenBlocker: ScreenBlocker? = null

    /**
     * -1 means no image ID was recorded before the capture.
     */
    @Volatile
    private var previousImageID: Int = -1

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addBackPressedDispatcher()

        (activity as? MainActivity)?.addTouchInterceptor(this)

        // previousImageID and forceSync survive recreation, so camera cleanup and a forced sync
        // still apply after the fragment is rebuilt.
        savedInstanceState?.let {
            previousImageID = it.getInt(PREVIOUS_IMAGE_ID, -1)
            forceSync = it.getBoolean(KEY_FORCE_SYNC, false)
        }

        screenBlocker = view.findViewById<ScreenBlocker>(R.id.form_instance_screen_blocker).also {
            it.setMessage(getString(R.string.form_sync_screen_block))
        }

        // Toolbar
        toolbar = view.findViewById<Toolbar>(R.id.toolbar).also { toolbar ->
            toolbar.setNavigationIconBack(requireActivity()) {
                // Hide keyboard
                DeviceUtil.toggleKeyboard(false,
                    toolbar.findViewById(R.id.activity_form_instance_content))

                // Closing is refused while an operation or upload blocks the screen. onScreenClose
                // runs only when the screen will really close.
                val shouldClose = !blockBackButton()
                if (shouldClose) {
                    formFragment?.onScreenClose()
                }

                shouldClose

            }

            addMenuItems(toolbar)

            toolbar.setOnMenuItemClickListener(::onMenuItemSelected)
        }

        // indexVisible starts false, so the index item (ID 5) is hidden until
        // updateIndexIcon(true) is called. This must run after addMenuItems, or findItem(5) finds
        // nothing.
        updateIndexIcon(isIndexVisible())

        val progressIndicator = view.findViewById<ProgressBar>(R.id.activity_form_instance_progress)
        viewModel.operationInProgress.observe(viewLifecycleOwner, Observer { operationInProgress ->
            progressIndicator.visibility = if (operationInProgress) View.VISIBLE else View.GONE
        })
        viewModel.errorEvent.observe(viewLifecycleOwner, Observer { errorMessage ->
            AlertDialogFragment.newInstance(
                "ignore", null, errorMessage,
                getString(R.string.ok), null, true, Bundle())
                .show(childFragmentManager, null)
        })

        // Runs on the IO thread. Upload requests for the instance are removed before
        // onFormCompleted, so completion logic never sees stale create/modify requests.
        viewModel.submitComplete.observe(viewLifecycleOwner, Observer {
            // Handle all post-completion actions on a background thread
            DMExecutors.ioThread {
                // remove any upload requests for the form
                removeFormUploadRequests()

                onFormCompleted()
            }
        })

        viewModel.onPreloadEvent.observe(viewLifecycleOwner, Observer { formInstance ->
            formFragment?.loadForm(formInstance)
        })
    }

    private fun addMenuItems(toolbar: Toolbar) {
        val formInstance = getXFormInstance()
        val isCompleted = !StringUtil.isNullOrEmpty(formInstance.completedDateTime)
        val menu = toolbar.menu
        // New items are placed after any items already in the menu. Each add bumps order, except
        // the last one (delete), which needs no following slot.
        var order = menu.size()

        // Complete is offered only when the instance allows it and has no completedDateTime yet.
        if (formInstance.isCanComplete && !isCompleted) {
            toolbar.menu.addMenuItem(0, 0, order++, R.string.form_complete,
                isCheckable = true, iconResID = R.drawable.complete)
        }

        val formType = formInstance.xFormType
        val formTypeViewScreen = DynamicScreenLoader.readIfExists(formType.viewFormName)

        // The details item is added only when the view screen exists and has at least one field.
        if (formTypeViewScreen != null && formTypeViewScreen.fields.isNotEmpty())
            toolbar.menu.addMenuItem(0, 1, order++,
                R.string.action_case_form_details, isCheckable = false)

        toolbar.menu.addMenuItem(0, 2, order++,
            R.string.assessment_instance_overflow_pdf, isCheckable = false)

        if (formType.isEmailPDFEnabled) {
            toolbar.menu.addMenuItem(0, 3, order++,
                R.string.assessment_instance_overflow_email_pdf, isCheckable = false)
            if (formInstance.xFormRelatable.allowSharingToAllEmails()) {
                // Clients are added from the highest internalID down, so they appear in that
                // order. Only clients with a non-empty email get an item.
                listClients().sortedByDescending { it.internalID }
                    .forEach {
                        if (StringUtil.isNotNullOrEmpty(it.email)) {
                            // Client email items take ID 7 plus the client's internalID, so IDs 0
                            // to 6 stay for the fixed actions. For example, internalID 0 gives 7
                            // and internalID 12 gives 19. onMenuItemSelected subtracts 7 to find
                            // the client again.
                            toolbar.menu.addMenuItem(0, 7 + it.internalID.toInt(), order++, titleString =
                            toolbar.context.getString(R.string.assessment_instance_overflow_email_pdf_client, it.name),
                                isCheckable = false)}
                }
            }
        }

        toolbar.menu.addMenuItem(0, 4, order++,
            R.string.assessment_instance_overflow_questions, isCheckable = false)

        toolbar.menu.addMenuItem(0, 5, order++,
            R.string.form_menu_index, isCheckable = true, iconResID = R.drawable.ic_index)

        if (formInstance.isCanDelete)
            toolbar.menu.addMenuItem(
                0, 6, order,
                R.string.assessment_instance_overflow_delete,
                isCheckable = false
            )
    }

    /**
     * Handles menu item selection.
     * @param menuItem The menu item that was selected.
     * @return `true`, as the event is always handled.
     */
    open fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            0 -> {if (canComplete()) {
                onCompleteClick()
            } else {
                showCannotCompleteAlert()
            }}
            1 -> showDetailsScreen(false)
            2 -> onPDFClick()
            3 -> onEmailPDFClick(null)
            4 -> onQuestionsClick() // Assessment Questions
            5 -> formFragment?.onIndexClick()
            6 -> deleteFormInstance()
            else -> {
                // Reverses the 7 + internalID mapping from addMenuItems. If no client matches,
                // recipient is null and this behaves like item 3, emailing without a client
                // address.
                val clientInternalID = menuItem.itemId - 7
                // Extract the email address of the client
                val recipient = listClients().firstOrNull { it.internalID.toInt() == clientInternalID }
                onEmailPDFClick(recipient?.email)

            }
        }
        return true
    }

    /**
     * Gets the current form fragment.
     * @return The form fragment.
     */
    open val formFragment : FormInstanceFragment?
        get() = childFragmentManager.findFragmentById(R.id.activity_form_instance_content) as FormInstanceFragment?

    /**
     * Updates the index icon state.
     * @param visible If `true`, the index is visible.
     */
    open fun updateIndexIcon(visible: Boolean) {
        indexVisible = visible
        // Only toggles visibility of item 5. The stored flag is still updated when the toolbar is
        // not yet set.
        toolbar?.menu?.findItem(5)?.isVisible = visible
    }

    /**
     * Displays the form details screen.
     * @param editMode Whether the details screen is opened in edit mode.
     */
    protected abstract fun showDetailsScreen(editMode: Boolean)

    /**
     * Gets the Id of the subject of reference for the form's data.
     * @return The Id of the object of reference.
     */
    protected abstract fun getReference() : String

    /**
     * Gets the Id of the subject of observation/reference for the form's data.
     * @return The Id of the subject of observation/reference.
     */
    protected abstract fun getSORID() : String?

    /**
     * Returns the view model associated with the container.
     * @return The view model associated with the container.
     */
    protected abstract val viewModel : BaseFormInstanceDetailsViewModel<FORM_TYPE>

    /**
     * Implemented by subclasses to return the list of [Client] for the assessment.
     */
    protected abstract fun listClients() : List<Client>

    /**
     * Retrieves the list of participants associated to this form.
     * Must be implemented by subclasses.
     */
    protected abstract fun listParticipants() : List<Participant>?

    /**
     * Callback that is overridden by implementors to handle the case when the back button in the toolbar is pressed.
     * @param backPressedCallback Callback provided through [OnBackPressedDispatcher.addCallback].
     *        Implementors must call [OnBackPressedCallback.handleOnBackPressed] if the callback
     *        should be disabled and call [OnBackPressedCallback.setEnabled] with a false value.
     */
    abstract fun onBackPressed(backPressedCallback: OnBackPressedCallback)

    open fun onMenuInflated(menu: Menu) {}

    /**
     * Performs logic when the complete button is clicked.
     */
    open fun onCompleteClick() {
        // Requires a form fragment in the content container. The !! throws if there is none.
        val fragment = formFragment!!

        fragment.saveDataToDB(true, true, true)
    }

    /**
     * Stores the temporary custom data on the form instance before it is submitted.
     */
    protected fun saveSubmitCustomData() {
        val formInstance = getXFormInstance()
        formInstance.temporaryCustomData = TemporaryFormCustomDataLoader.loadCustomData()
    }

    /**
     * Decides if the given form instance can be completed by successfully validating it.
     * @return `true` if the can be completed, `false` otherwise.
     */
    abstract fun canComplete(): Boolean

    /**
     * Shows an alert that explains why the instance cannot be completed.
     */
    abstract fun showCannotCompleteAlert()

    /**
     * Handles rebuilding data on completion of the form
     */
    protected abstract fun onFormCompleted()

    /**
     * Discards the instance that is opened in this screen.
     */
    abstract fun discardInstance()

    /**
     * Deletes the instance that is opened in this screen.
     */
    abstract fun deleteFormInstance()

    open fun onQuestionsClick() {
        formFragment?.onQuestionsClick(false, null)
    }

    open fun onPDFClick() {
        val fragment = formFragment!!

        val triggeredEvent = fragment.onPDFClick(getReference(), getSORID(), false, null)

        // Events are tracked only when the form fragment reports that the PDF action was
        // triggered. Two events are sent: one named per form type, and one "_All" event carrying
        // the type as an argument.
        if (triggeredEvent) {
            val analyticsFormType = getAnalyticsFormTypeName()

            // Track the event both with the total count
            // and with the form type counts
            analyticsTracker.trackEvent(getAnalyticsCreatePDFEvent() + "_" +
                analyticsFormType, Bundle())

            analyticsTracker.trackEvent(getAnalyticsCreatePDFEvent() + "_All", bundleOf(
                getAnalyticsFormTypeArgument() to analyticsFormType))
        }
    }

    private fun onEmailPDFClick(clientEmail: String?) {
        val fragment = formFragment!!

        val triggeredEvent = fragment.onPDFClick(getReference(), getSORID(), true, clientEmail)

        // Same tracking as onPDFClick. Emailed PDFs are counted under the same create-PDF event
        // names.
        if (triggeredEvent) {
            val analyticsFormType = getAnalyticsFormTypeName()

            // Track the event both with the total count
            // and with the form type counts
            analyticsTracker.trackEvent(getAnalyticsCreatePDFEvent() + "_" +
                analyticsFormType, Bundle())

            analyticsTracker.trackEvent(getAnalyticsCreatePDFEvent() + "_All", bundleOf(
                getAnalyticsFormTypeArgument() to analyticsFormType))
        }
    }

    protected abstract fun getAnalyticsCreatePDFEvent(): String

    /**
     * Gets the analytics event name used when deleting a form.
     */
    abstract fun getDeleteFormAnalyticsName(): String

    /**
     * Returns `true` if the details are valid. Displays a dialog explaining why the details are not complete
     * if any are missing, or which cross-field validations failed.
     * @param context The context to use for creating the AlertDialog.
     * @return `true` if the details are valid, `false` otherwise.
     */
    protected open fun isDetailsValid(context: Context): Boolean {
        val formDetails = getFormDetails()

        val messages = mutableListOf<String>()

        // check if any of the mandatory fields is missing
        val screenName = getFormTypeEditScreenName() ?: return true

        val detailsScreen = DynamicScreenLoader.readIfExists(screenName) ?: return true

        for (field in detailsScreen.fields) {
            var value = formDetails[field.fieldID]

            // if a note field has a value of "[]", consider that it is empty
            if ((field.fieldType == "noteAbout" || field.fieldType == "noteWith")
                && value == "[]") {
                value = null
            }

            if (field.isMandatory && StringUtil.isNullOrEmpty(value)) {
                val item = getString(R.string.assessment_details_error_item, field.label)
                messages.add(item)
            }
        }

        val dialogBuilder = if (resources.getBoolean(R.bool.useMaterial3)) MaterialAlertDialogBuilder(context) else
            AlertDialog.Builder(context)

        // Cross-field validation runs only when no mandatory field is missing. Only one kind of
        // error is shown at a time.
        if (messages.isEmpty()) {
            val errorMessages = validateCrossFieldErrors(context, detailsScreen)
            if (errorMessages.isEmpty()) {
                return true
            } else {
                // Set the errors to display
                val dialogMessage = StringBuilder()
                // Each error is followed by a newline, so the message ends with a trailing
                // newline.
                for (message in errorMessages) {
                    dialogMessage.append(message).append(NEW_LINE)
                }
                dialogBuilder.setMessage(dialogMessage)

                // Set the OK button to launch the details screen
                dialogBuilder.setPositiveButton(
                    getCompleteErrorOKTextResID())
                { _, _ ->
                    showDetailsScreen(true)
                }

                // Create the dialog
                dialogBuilder.show()

                return false
            }
        } else {
            // The header line is followed by a blank line, then one missing field per line.
            val dialogMessage = StringBuilder(context.getString(getCompleteErrorTextResID()))
                .append(NEW_LINE)
            for (message in messages) {
                dialogMessage.append(NEW_LINE).append(message)
            }
            dialogBuilder.setMessage(dialogMessage)

            // Set the OK button to launch the details screen
            dialogBuilder.setPositiveButton(
                getCompleteErrorOKTextResID())
            { _, _ ->
                showDetailsScreen(true)
            }

            // Create the dialog
            dialogBuilder.show()

            // The case when there are missing mandatory fields is handled: no need to continue with the cross-field validation.
            return false
        }
    }

    /**
     * Validate any cross-field errors in the assessment details, this could include date errors
     */
    private fun validateCrossFieldErrors(context: Context, detailsScreen: DynamicScreenData) : List<String> {
        val formGenerator = FormGenerator()
        val formDetails = getFormDetails()
        val clients = listClients()
        val participants = listParticipants()

        // The form is generated into a throwaway LinearLayout only to run its validations. The
        // view is never shown.
        formGenerator.generateForm("form", detailsScreen.fields,
            formDetails, LinearLayout(context), context, null,
            detailsScreen.validations, clients, participants,
            null)

        // Errors on hidden fields are left out.
        return formGenerator.listValidationErrors(
            false
        )
    }

    /**
     * Gets the resource Id for the error text to display when details are not valid.
     * @return The resource Id for the error text to display when details are not valid.
     */
    protected abstract fun getCompleteErrorTextResID(): Int

    /**
     * Gets the resource Id for the error OK text to display when details are not valid.
     * @return The resource Id for the error OK text to display when details are not valid.
     */
    protected abstract fun getCompleteErrorOKTextResID(): Int

    /**
     * Gets the message to display when the instance copy operation did not succeed.
     * @return The message to display when the instance copy operation did not succeed.
     */
    open fun getCopyErrorMessage() = "This XForm instance could not be copied."

    /**
     * Gets the message to display when the instance load operation did not succeed.
     * @return The message to display when the instance load operation did not succeed.
     */
    open fun getLoadErrorMessage() = "This XForm instance could not be loaded."

    /**
     * Gets the message to display when the instance create operation did not succeed.
     * @return The message to display when the instance create operation did not succeed.
     */
    open fun getCreateErrorMessage() = "This XForm instance could not be created."

    /**
     * Performs  special handling when an error message is dismissed.
     * @param functionName The name of the function that threw the error.
     */
    protected open fun onServerErrorDismissed(functionName: String) {
        // Matches the function name passed in onCallOutError. Only call-out errors move the form
        // back to its previous view.
        if (functionName == "formCallOut") {
            formFragment?.showPreviousView()
        }
    }

    private fun isIndexVisible(): Boolean = indexVisible

    /**
     * Returns whether the instance is new or existing.
     * @return `true` if the instance is new `false` otherwise.
     */
    protected fun getIsNew(): Boolean = isNew

    /**
     * Sets whether the instance is new or existing.
     * @param isNew `true` if the instance is new `false` otherwise.
     */
    protected open fun setIsNew(isNew: Boolean) {
        this.isNew = isNew
    }

    /**
     * Returns whether the instance form data has changed.
     * @return `true` if the data has changed `false` otherwise.
     */
    private fun hasDataChanged(): Boolean {
        // Form data is compared first. Details are compared as the map's string form, so
        // getOriginalFormDetails must return the same representation of an unchanged map.
        if (viewModel.originalFormData != getFormData()) {
            return true
        }

        return getOriginalFormDetails() != getFormDetails().toString()
    }

    /**
     * Called when the form needs to be marked as safe for upload.
     */
    protected open fun syncRequest() {
        // Create analytics are sent only for new instances, before the change check.
        if (isNew) {
            sendCreateAnalytics()
        }

        // if the instance is existing check the original submitted data against the last edited data
        if (isNew || hasDataChanged() || forceSync) {
            Uploader.markRequestsSafeToUpload(getInstanceInternalID(),
                getUploadHandlerName())
        } else {
            deleteRequest() // remove the previously set request since no data has changed
            return
        }

        // Prevent a safety upload if we are handling a manual upload
        if (ConnectionUtil.getInstance().isOnline && !sharedPreferences.isManualUpload()) {
            Uploader.processUploadRequests()
        }
    }

    /**
     * Gets the instance internal ID.
     */
    protected abstract fun getInstanceInternalID(): Long

    /**
     * Gets the internal details of the instance.
     */
    protected abstract fun getFormDetails(): HashMap<String, String>

    /**
     * Gets the name of the upload handler.
     */
    protected abstract fun getUploadHandlerName(): String

    /**
     * Gets the form type details screen name.
     * If `null` is returned then no validation will be performed.
     */
    protected abstract fun getFormTypeEditScreenName(): String?

    /**
     * Gets the name of the form.
     */
    protected abstract fun getFormName(): String

    /**
     * Gets the current form data of the instance.
     */
    abstract fun getFormData(): String

    /**
     * Gets the original instance details
     * @return The original instance details.
     */
    protected abstract fun getOriginalFormDetails(): String

    /**
     * Gets the instance associated with this fragment.
     * @return The instance associated with this fragment.
     */
    abstract fun getXFormInstance(): XFormInstance

    /**
     * Returns the name of the form for analytics reporting.
     */
    abstract fun getAnalyticsFormTypeName(): String

    /**
     * Returns the name of the argument used to pass in the form type.
     */
    abstract fun getAnalyticsFormTypeArgument(): String

    /**
     * Called when a new instance is synced. Can be overridden to report create analytics.
     */
    protected open fun sendCreateAnalytics() {}

    /**
     * Returns the analytics name of the given form type.
     * @param formType The form type.
     * @return The analytics name of the form type.
     */
    fun getAnalyticsFormType(formType: FormType) : String {
        return FormInstanceFragment.getAnalyticsFormType(formType, formType.latestFormTypeVersion)
    }

    /**
     * Tracks the analytics events for a deleted form.
     */
    fun onFormDeleted() {
        val analyticsFormType = getAnalyticsFormTypeName()

        // Track the event both with the total count
        // and with the form type counts
        analyticsTracker.trackEvent(getDeleteFormAnalyticsName() + "_" +
            analyticsFormType, Bundle())

        analyticsTracker.trackEvent(getDeleteFormAnalyticsName() + "_All", bundleOf(
            getAnalyticsFormTypeArgument() to analyticsFormType))
    }

    /**
     * Removes the form upload requests.
     */
    protected open fun removeFormUploadRequests() {
        Uploader.removeRequests(
            listOf(UploadAction.OBJECT_CREATED, UploadAction.OBJECT_MODIFIED),
            getInstanceInternalID(),
            getUploadHandlerName()
        )
    }

    /**
     * Synchronously completes the instance.
     * @param xFormInstance The XForm instance to save.
     */
    protected open fun callSynchronousComplete(xFormInstance: FORM_TYPE) {
        // Tied to the view lifecycle, so it is cancelled if the view is destroyed. Custom data is
        // stored on the instance before submitForm, so the submission includes it.
        viewLifecycleOwner.lifecycleScope.launch {
            saveSubmitCustomData()

            viewModel.submitForm(xFormInstance)
        }
    }

    /**
     * Deletes the request.
     */
    protected open fun deleteRequest() {
        // Does nothing when no request is set. requestID is reset to NO_ID, so repeated calls are
        // harmless.
        if (requestID != Uploader.NO_ID) {
            val uploadRequestDao = UploadRequestDao.getInstance()
            val uploadRequest = uploadRequestDao.read(requestID)
            uploadRequestDao.delete(uploadRequest as UploadRequest?)
            requestID = Uploader.NO_ID
        }
    }

    ////////////////////
    // CallOutErrorHandler
    ////////////////////

    override fun onCallOutError(errorMessage: String) {
        (requireActivity() as? BaseActivity)?.showServerErrorMessage(
            errorMessage,
            "formCallOut"
        )
    }

    /**
     * Checks if the fragment is in a state in which the back button is blocked.
     */
    protected open fun blockBackButton(): Boolean {
        // True while the view model reports an operation in progress or the upload blocker is
        // shown. The toolbar back action checks this.
        return viewModel.operationInProgress.value == true ||
            (screenBlocker?.visibility == View.VISIBLE)
    }

    /**
     * The unique identifier for the upload request.
     */
    protected var requestID: Long = Uploader.NO_ID

    /**
     * The flag that determines whether the screen is waiting to be closed.
     */
    protected var closingScreen = false

    /**
     * The flag that determines whether the instance is new or not.
     */
    protected var isNew = false

    private fun addBackPressedDispatcher() {
        activity?.onBackPressedDispatcher?.apply {
            // The callback is registered enabled and tied to the view lifecycle, so it is removed
            // with the view.
            addCallback(viewLifecycleOwner, true) {
                // When closing, the callback disables itself before goBack, so the navigation is
                // not intercepted again by this same callback.
                if (closingScreen) {
                    // Bypass checking if back button can be blocked.
                    isEnabled = false
                    FragmentNavigator.getInstance().goBack()
                } else {
                    // Subclasses decide. Per the contract, to let back through they disable the
                    // callback and call handleOnBackPressed.
                    onBackPressed(this)
                }
            }
        }
    }

    /**
     * Sets the toolbar title.
     * @param title The title to set the toolbar to.
     */
    fun setTitle(title: String) {
        this.toolbar?.title = title
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(REQUEST_ID, requestID)
        outState.putInt(PREVIOUS_IMAGE_ID, previousImageID)
        outState.putBoolean(KEY_FORCE_SYNC, forceSync)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        (activity as? MainActivity)?.removeTouchInterceptor(this)
        // Also removed here, in case the view is destroyed before an upload ends.
        Uploader.removeListener(uploadListener)
        super.onDestroyView()
    }

    override fun handleTouchEvent(event: MotionEvent): Boolean {
        // Returns false when there is no form fragment, leaving the event unhandled.
        return formFragment?.handleTouchEvent(event) == true
    }

    override fun onPreCameraCapture() {
        previousImageID = MediaUtils.getLastImageId(requireContext())
    }

    override fun onPostCameraCapture(success: Boolean) {
        // The gallery cleanup runs only when the capture succeeded and an ID was recorded before
        // it. The ID is reset either way, so a later capture never reuses it.
        if (success && previousImageID != -1) {
            CameraUtil.removeGalleryImage(previousImageID, requireContext())
        }

        previousImageID = -1
    }

    /**
     * The blocker stays visible from upload start to end. This also blocks back via
     * blockBackButton. The listener removes itself once an upload ends.
     */
    private val uploadListener = object : UploadListener() {
        override fun onUploadStart() {
            super.onUploadStart()
            screenBlocker?.show()
        }

        override fun onUploadEnd(uploadFailed: Boolean) {
            super.onUploadEnd(uploadFailed)
            screenBlocker?.hide()
            Uploader.removeListener(this)
        }
    }

    override fun getFormInstance(internalID: Long): FormInstance {
        // The read runs inside a transaction. The cast to non-null FormInstance throws if no
        // instance exists for internalID.
        return Transaction.get { FormInstanceDao.getInstance().read(internalID) as FormInstance }
    }

    /************************
     * UPLOAD FIELD METHODS
     ************************/

    override fun showUploadPreview(
        title: String,
        hint: String,
        formUploadItems: List<FormUploadItem>,
        uploadOptions: Array<String>,
        readOnly: Boolean,
        maxItems: Int,
        formIndex: FormIndex
    ) {
        // Show manage upload fragment
        UploadFieldManageFragment.newInstance(title, hint, formUploadItems, uploadOptions, readOnly,
            maxItems, formIndex).apply {
            // The manage screen replaces the main content with a vertical slide-in. The same
            // navigation is used for capture and crop.
            FragmentNavigator.getInstance().navigateMainContent(
                NavigationEvent(
                    this,
                    NavigationAnimation.createVerticalSlideIn(),
                    false
                )
            )
        }
    }

    override fun showCapturePhoto() {
        // Show photo capture fragment
        FragmentNavigator.getInstance().navigateMainContent(
            NavigationEvent(
                UploadFieldCameraFragment(),
                NavigationAnimation.createVerticalSlideIn(),
                false
            )
        )
    }

    override fun showCropPhoto(uri: Uri) {
        // Show crop photo screen
        PhotoCropContainerFragment.newInstance(uri).apply {
            FragmentNavigator.getInstance().navigateMainContent(
                NavigationEvent(
                    this,
                    NavigationAnimation.createVerticalSlideIn(),
                    false
                )
            )
        }
    }

    ////////////////////////////////
    // END UPLOAD FIELD METHODS
    ////////////////////////////////

    ////////////////////
    // Broadcast
    ////////////////////

    private val timeoutAlertDisplayedReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The listener is added before the sync, so the blocker appears for an upload the sync
            // starts.
            Uploader.addListener(uploadListener)

            performSafetySync()
        }
    }

    private fun performSafetySync() {
        // Skipped while an upload is running, so a second sync does not overlap it.
        if (!Uploader.isUploadInProgress()) {
            syncRequest()
        }
    }

    override fun onStart() {
        super.onStart()

        // The receiver is active only between onStart and onStop. A timeout alert broadcast while
        // stopped triggers no sync.
        runLocalBroadcastManagerOperations {
            registerReceiver(timeoutAlertDisplayedReceiver, IntentFilter("timeoutAlertDisplayed"))
        }
    }

    override fun onStop() {
        runLocalBroadcastManagerOperations {
            unregisterReceiver(timeoutAlertDisplayedReceiver)
        }

        super.onStop()
    }
}
