/*
 * Shows one dynamic screen item as an overlay form in create, view or edit mode. Each form's
 * layout comes from screen data read for IDs derived from a single root screen ID. The argument
 * bundle built by the two factory methods is the only input; every lazy property reads from it.
 * Saving goes through saveItem, which either updates an existing item at once or creates a new
 * one, possibly after a confirmation dialog. Deleting goes through delete, whose dialog answer
 * comes back to the receiver, so the receiver must be registered, between onStart and onStop, for
 * either dialog to take effect.
 */
package com.lanbedex.dm.framework.dynamic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import com.lanbedex.dm.core.data.DeviceUtil
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.text.takeOrDefault
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenIDs
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Client
import com.lanbedex.dm.framework.db.DynamicScreenItem
import com.lanbedex.dm.framework.db.DynamicScreenItemDao
import com.lanbedex.dm.framework.db.Participant
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.db.relatables.ClientRelatable
import com.lanbedex.dm.framework.db.relatables.ClientRelatableDao
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatableDao
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.ui.fragments.EditableDynamicScreenOverlayFragment
import com.lanbedex.dm.framework.ui.fragments.runLocalBroadcastManagerOperations
import com.lanbedex.dm.framework.upload.DynamicScreenItemUploadHandler
import com.lanbedex.dm.framework.upload.UploadAction
import com.lanbedex.dm.framework.upload.UploadHandlerGroup
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.FormGenerator
import com.lanbedex.dm.framework.utils.StringUtil
import javax.inject.Inject

/**
 * Every write path (create, update, delete) ends by sending BROADCAST_DYNAMIC_ITEM_UPDATED, then
 * either leaves the overlay or returns to view mode.
 */
class DynamicScreenItemOverlayFragment : EditableDynamicScreenOverlayFragment() {
  /**
   * Built once from the root screen ID argument; the list, view, create and edit screen IDs used
   * below all come from it.
   */
  private val screenIDs: DynamicScreenIDs by lazy {
    val screenID = requireArguments().getString(KEY_SCREEN_ID) ?: ""
    DynamicScreenIDs(screenID)
  }

  private val listDynamicScreenData: DynamicScreenData by lazy {
    DynamicScreenLoader.read(screenIDs.listScreenID)
  }

  /**
   * List and view data go through read, while create and edit data go through readIfExists, so a
   * root screen without those screens yields null for them.
   */
  private val viewDynamicScreenData: DynamicScreenData? by lazy {
    DynamicScreenLoader.read(screenIDs.viewScreenID)
  }

  private val createDynamicScreenData: DynamicScreenData? by lazy {
    DynamicScreenLoader.readIfExists(screenIDs.createScreenID)
  }

  private val editDynamicScreenData: DynamicScreenData? by lazy {
    DynamicScreenLoader.readIfExists(screenIDs.editScreenID)
  }

  @Inject
  lateinit var analyticsTracker: AnalyticsTracker

  @Inject
  lateinit var sharedPreferences: LanbedexSharedPreferences

  @Inject
  lateinit var uploadHandlerGroup: UploadHandlerGroup

  /**
   * Used as a suffix on analytics event names, e.g. "DynamicScreenCreated_" followed by this
   * reference.
   */
  private val analyticsReference: String by lazy {
    requireArguments().getString(ANALYTICS_REFERENCE) ?: ""
  }

  /**
   * Only newViewInstance puts ITEM_ID, so a create instance leaves this null, and saveItem uses
   * that null to choose the create path over the update path.
   */
  private val dynamicScreenItem: DynamicScreenItem? by lazy {
    val arguments = requireArguments()
    if (arguments.containsKey(ITEM_ID)) {
      DynamicScreenItemDao.getInstance().read(arguments.getLong(ITEM_ID)) as DynamicScreenItem?
    } else {
      null
    }
  }

  /**
   * On API 33 and later the type is read with the typed getSerializable; older versions use the
   * deprecated call with a safe cast. Either way a mismatched type arrives at the DAO as null.
   */
  private val clientRelatable: ClientRelatable? by lazy {
    val arguments = requireArguments()
    if (arguments.containsKey(CLIENT_RELATABLE_ID)) {
      ClientRelatableDao.getInstance().getClientRelatable(
        arguments.getLong(CLIENT_RELATABLE_ID),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          arguments.getSerializable(
            CLIENT_RELATABLE_TYPE,
            ClientRelatable.RELATABLE_TYPE::class.java
          )
        } else {
          @Suppress("DEPRECATION")
          (arguments.getSerializable(CLIENT_RELATABLE_TYPE) as? ClientRelatable.RELATABLE_TYPE)
        },
      )
    } else {
      null
    }
  }

  /**
   * Both factory methods put RELATED_ID, so this is normally present; saveNewItem quietly does
   * nothing if it is null.
   */
  private val dynamicScreenItemRelatable: DynamicScreenItemRelatable? by lazy {
    val arguments = requireArguments()
    if (arguments.containsKey(RELATED_ID)) {
      DynamicScreenItemRelatableDao.getInstance().getRelatable(
        arguments.getLong(RELATED_ID),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          arguments.getSerializable(
            RELATED_TYPE,
            DynamicScreenItemRelatable.RELATABLE_TYPE::class.java
          )
        } else {
          @Suppress("DEPRECATION")
          (arguments.getSerializable(RELATED_TYPE) as? DynamicScreenItemRelatable.RELATABLE_TYPE)
        },
      )
    } else {
      null
    }
  }

  /**
   * Handles dialog answers. The request code tells the save and delete dialogs apart, and a
   * missing positiveButton extra defaults to false, so a cancelled dialog leads to no action.
   */
  private val screenAlertChoiceReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      val alertCode = intent.getStringExtra("alertRequestCode")
      val clicked: Boolean = intent.getBooleanExtra("positiveButton", false)

      if (alertCode == FORM_SAVE_REQUEST_CODE && clicked) {
        saveNewItem()
      } else if (alertCode == FORM_DELETE_REQUEST_CODE && clicked) {
        deleteItem()
      }
    }
  }

  init {
    InjectionWrapper.getInstance().lanbedexComponent.inject(this)
  }

  /**
   * Queues the removal upload while the item still exists locally, then deletes the local row,
   * tracks the event, notifies listeners and leaves the overlay.
   */
  private fun deleteItem() {
    DynamicScreenItemUploadHandler.createUploadRequest(
      dynamicScreenItem,
      UploadAction.OBJECT_REMOVED,
      uploadHandlerGroup,
      sharedPreferences,
    )

    DynamicScreenItemDao.getInstance().delete(dynamicScreenItem)
    analyticsTracker.trackEvent("$Dynamic_Screens_Deleted$analyticsReference", Bundle())

    sendUpdateBroadcast()

    FragmentNavigator.getInstance().goBack()
  }

  /**
   * Nothing happens unless the form validates. A new item shows the current screen's
   * createConfirmationMessage as a dialog when it is non-empty, and saving then resumes in the
   * receiver; an existing item is updated with no confirmation.
   */
  override fun saveItem() {
    if (formGenerator.validateForm()) {
      DeviceUtil.toggleKeyboard(false, requireActivity())

      if (dynamicScreenItem == null) {
        val dynamicScreenData = getCurrentDynamicScreenData()
        val confirmationMessage = dynamicScreenData?.createConfirmationMessage
        if (!StringUtil.isNullOrEmpty(confirmationMessage)) {
          val extras = Bundle()
          AlertDialogFragment.newInstance(
            FORM_SAVE_REQUEST_CODE,
            null,
            confirmationMessage,
            getString(R.string.dynamic_screen_save_yes),
            getString(R.string.dynamic_screen_save_no),
            true,
            extras,
          )
            .show(
              childFragmentManager,
              AlertDialogFragment.TAG,
            )
        } else {
          saveNewItem()
        }
      } else {
        updateItem()
      }
    }
  }

  /**
   * Any mode other than EDIT or CREATE falls back to the view screen data.
   */
  private fun getCurrentDynamicScreenData(): DynamicScreenData? =
    when (formMode) {
      FormGenerator.FormMode.EDIT -> editDynamicScreenData

      FormGenerator.FormMode.CREATE -> createDynamicScreenData

      else -> viewDynamicScreenData
    }

  /**
   * updateMetaData runs on the fresh item before its values are filled in, so it sees the new
   * item's initial values and metadata rather than the form input.
   */
  @Suppress("LongMethod")
  private fun saveNewItem() {
    val relatable = dynamicScreenItemRelatable ?: return

    val item = DynamicScreenItem().also {
      updateMetaData(it)
      it.relatable = relatable

      it.values = formGenerator.saveFormHashMap()
      it.screenID = screenIDs.rootID
    }

    // Persisting the new item runs as a SaveNewItemWork inside Transaction.run.
    Transaction.run(SaveNewItemWork(item, this))

    analyticsTracker.trackEvent("$Dynamic_Screens_Created$analyticsReference", Bundle())

    sendUpdateBroadcast()

    // After a create the overlay is closed, unlike updateItem, which stays open and switches back
    // to view mode.
    FragmentNavigator.getInstance().goBack()
  }

  /**
   * Metadata is recomputed from the item's previous values, because updateMetaData runs before the
   * form values replace them.
   */
  @Suppress("LongMethod")
  private fun updateItem() {
    val dynValues = formGenerator.saveFormHashMap()

    // The !! relies on this path only being reached when an item was passed in, i.e. a view
    // instance switched to edit mode.
    dynamicScreenItem!!.also {
      updateMetaData(it)
      val map = HashMap<String, String>()
      for ((key, value) in dynValues) {
        map[key] = value
      }
      it.values = map
    }

    // The database update and the upload request share one Transaction.Work. An item whose
    // dynamicScreenDataID is null or empty is queued as OBJECT_CREATED, and one that has an ID as
    // OBJECT_MODIFIED.
    Transaction.run(
      object : Transaction.Work() {
        override fun work() {
          DynamicScreenItemDao.getInstance().update(dynamicScreenItem)
          val uploadAction =
            if (StringUtil.isNullOrEmpty(dynamicScreenItem!!.dynamicScreenDataID)) {
              UploadAction.OBJECT_CREATED
            } else {
              UploadAction.OBJECT_MODIFIED
            }

          DynamicScreenItemUploadHandler.createUploadRequest(
            dynamicScreenItem,
            uploadAction,
            uploadHandlerGroup,
            sharedPreferences,
          )
        }
      },
    )

    analyticsTracker.trackEvent("$Dynamic_Screens_Edited$analyticsReference", Bundle())

    sendUpdateBroadcast()

    // Returns the form to view mode instead of leaving, so the updated values stay on screen.
    setCurrentMode(FormGenerator.FormMode.VIEW)
  }

  /**
   * Hands the item's current values and metadata to formGenerator and stores the metadata it
   * returns.
   */
  private fun updateMetaData(item: DynamicScreenItem) {
    val values = item.values
    val metaData = item.metaData
    item.metaData = formGenerator.updateMetaData(values, metaData)
  }

  /**
   * Sent through the local broadcast manager, so only receivers registered there for
   * BROADCAST_DYNAMIC_ITEM_UPDATED get it.
   */
  private fun sendUpdateBroadcast() {
    runLocalBroadcastManagerOperations {
      sendBroadcast(Intent(BROADCAST_DYNAMIC_ITEM_UPDATED))
    }
  }

  /**
   * Left empty; persisting happens in saveNewItem, updateItem and deleteItem instead.
   */
  override fun updateDatabase(syncToServer: Boolean) {
  }

  override fun getDynamicDataRelatable(): DynamicDataRelatable? = null

  /**
   * Editing is offered only in view mode, and only when an edit screen exists with at least one
   * field. The edit data is read again here instead of reusing the lazy editDynamicScreenData.
   */
  override fun isEditable(): Boolean {
    if (formMode == FormGenerator.FormMode.VIEW) {
      DynamicScreenLoader.readIfExists(screenIDs.editScreenID)
        ?.let { dynamicScreenData ->
          if (dynamicScreenData.fields.isNotEmpty()) {
            return true
          }
        }
    }
    return false
  }

  /**
   * Deleting is offered only in view mode and only when the list screen data enables it.
   */
  override fun canDelete(): Boolean {
    if (formMode == FormGenerator.FormMode.VIEW) {
      return listDynamicScreenData.isDeleteEnabled
    }
    return false
  }

  /**
   * Falls back to an empty title when there is no item or no formatted title.
   */
  override fun getEditScreenTitle(): String {
    dynamicScreenItem?.let {
      it.getFormattedEditScreenTitleText(editDynamicScreenData, requireContext())?.let {
        return it
      }
    }

    return ""
  }

  override fun getViewScreenTitle(): String {
    dynamicScreenItem?.let {
      it.getFormattedViewScreenTitleText(viewDynamicScreenData, requireContext())?.let {
        return it
      }
    }

    return ""
  }

  override fun getCreateScreenTitle(): String {
    createDynamicScreenData?.createScreenTitle?.let { return it }

    return ""
  }

  /**
   * Form names are the derived screen IDs passed through unchanged.
   */
  override fun getViewFormName(): String = screenIDs.viewScreenID

  override fun getCreateFormName(): String = screenIDs.createScreenID

  override fun getEditFormName(): String = screenIDs.editScreenID

  /**
   * The title and message fall back to defaults through takeOrDefault, the message to a string
   * resource. The answer reaches the receiver, which calls deleteItem.
   */
  override fun delete() {
    val extras = Bundle()

    val deleteAlertTitle = viewDynamicScreenData?.deleteAlertTitle.takeOrDefault()

    val deleteAlertMessage = viewDynamicScreenData?.deleteAlertMessage.takeOrDefault(
      getString(R.string.dynamic_screen_delete_message),
    )

    AlertDialogFragment.newInstance(
      FORM_DELETE_REQUEST_CODE,
      deleteAlertTitle,
      deleteAlertMessage,
      getString(R.string.dynamic_screen_delete_yes),
      getString(R.string.dynamic_screen_delete_no),
      true,
      extras,
    )
      .show(
        childFragmentManager,
        AlertDialogFragment.TAG,
      )
  }

  /**
   * Registered for "broadcastAlertChoice" here and unregistered in onStop, so dialog answers are
   * acted on only while the fragment is started.
   */
  override fun onStart() {
    super.onStart()
    runLocalBroadcastManagerOperations {
      this.registerReceiver(
        screenAlertChoiceReceiver,
        IntentFilter("broadcastAlertChoice"),
      )
    }
  }

  override fun onStop() {
    runLocalBroadcastManagerOperations {
      this.unregisterReceiver(screenAlertChoiceReceiver)
    }
    super.onStop()
  }

  /**
   * Without a client relatable the form gets an empty client list.
   */
  override fun listClients(): List<Client> {
    return clientRelatable?.clients ?: emptyList()
  }

  /**
   * Falls back to the parent's participant list when there is no client relatable or it has no
   * participant relatable.
   */
  override fun listParticipants(): List<Participant> {
    return clientRelatable?.participantRelatable?.listParticipants()
      ?: super.listParticipants()
  }

  /**
   * View and edit modes require an existing item with non-null values; create mode starts from an
   * empty map.
   */
  override fun loadDefaultValues(): HashMap<String, String> {
    return if (formMode == FormGenerator.FormMode.VIEW || formMode == FormGenerator.FormMode.EDIT) {
      dynamicScreenItem!!.values!!
    } else {
      HashMap()
    }
  }

  companion object {
    const val BROADCAST_DYNAMIC_ITEM_UPDATED = "dynamicItemUpdated"

    /**
     * Both codes are prefixed with the class's simple name, which keeps them distinct from other
     * dialog codes that reach the same receiver.
     */
    private val FORM_SAVE_REQUEST_CODE = "${DynamicScreenItemOverlayFragment::class.java.simpleName}_save"
    private val FORM_DELETE_REQUEST_CODE = "${DynamicScreenItemOverlayFragment::class.java.simpleName}_delete"

    private const val Dynamic_Screens_Created = "DynamicScreenCreated_"
    private const val Dynamic_Screens_Edited = "DynamicScreenEdited_"
    private const val Dynamic_Screens_Deleted = "DynamicScreenDeleted_"

    private const val KEY_SCREEN_ID = "screenID"
    private const val ANALYTICS_REFERENCE = "analyticsReference"
    private const val ITEM_ID = "itemID"
    private const val RELATED_ID = "relatedID"
    private const val RELATED_TYPE = "relatedType"
    private const val CLIENT_RELATABLE_ID = "clientRelatableID"
    private const val CLIENT_RELATABLE_TYPE = "clientRelatableType"

    /**
     * Puts no ITEM_ID, so the fragment opens in CREATE mode with no existing item.
     */
    fun newCreateInstance(
      rootScreenID: String,
      relatable: DynamicScreenItemRelatable,
      clientRelatable: ClientRelatable?,
      analyticsReference: String,
    ) =
      DynamicScreenItemOverlayFragment().apply {
        arguments = bundleOf(
          KEY_SCREEN_ID to rootScreenID,
          RELATED_ID to relatable.internalID,
          RELATED_TYPE to relatable.dynamicScreenItemRelatableType,
          ANALYTICS_REFERENCE to analyticsReference,
        ).also {
          addFormMode(it, FormGenerator.FormMode.CREATE)
          addClientRelatable(it, clientRelatable)
        }
      }

    /**
     * Opens in VIEW mode, and the related ID and type are taken from the item itself.
     */
    fun newViewInstance(
      rootScreenID: String,
      dynamicScreenItem: DynamicScreenItem,
      clientRelatable: ClientRelatable?,
      analyticsReference: String,
    ) =
      DynamicScreenItemOverlayFragment().apply {
        arguments = bundleOf(
          KEY_SCREEN_ID to rootScreenID,
          ITEM_ID to dynamicScreenItem.internalID,
          RELATED_ID to dynamicScreenItem.relatableID,
          RELATED_TYPE to dynamicScreenItem.relatedType,
          ANALYTICS_REFERENCE to analyticsReference,
        ).also {
          addFormMode(it, FormGenerator.FormMode.VIEW)
          addClientRelatable(it, clientRelatable)
        }
      }

    /**
     * When clientRelatable is null both keys are left out, so the lazy clientRelatable property
     * resolves to null.
     */
    private fun addClientRelatable(it: Bundle, clientRelatable: ClientRelatable?) {
      if (clientRelatable != null) {
        it.putLong(CLIENT_RELATABLE_ID, clientRelatable.internalID)
        it.putSerializable(CLIENT_RELATABLE_TYPE, clientRelatable.clientRelatableType)
      }
    }
  }
}
