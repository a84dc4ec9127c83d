package com.lanbedex.citizenframeworklib.requiredocuments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.db.DocumentType
import com.lanbedex.citizenframeworklib.data.db.DocumentTypeDao
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.RequiredDocumentData
import com.lanbedex.citizenframeworklib.data.models.RequiredDocumentGroupData
import com.lanbedex.citizenframeworklib.data.models.UploadDocumentType
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.ratings.AppRatingsController
import com.lanbedex.citizenframeworklib.uploads.UploadMethodsDialogFragment
import com.lanbedex.citizenframeworklib.uploads.UploadsActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.screenmanager.ScreenManager
import com.lanbedex.dm.framework.utils.BootstrapProperties
import com.lanbedex.dm.framework.utils.StringUtil
import com.lanbedex.dm.framework.utils.ViewUtil
import com.lanbedex.dm.framework.views.informational.InformationalContainer
import com.lanbedex.dm.framework.views.informational.InformationalView
import javax.inject.Inject

class RequiredDocumentsFragment :
  BaseDMListFragment<RequiredDocumentsAdapter, RequiredDocumentListItemInterface>() {

  companion object {
    const val REQUIRED_DOCUMENTS_NAME = "RequiredDocuments"
    const val INFORMATIONAL_KEY = "requiredDocuments"
    private const val KEY_FOR_FORMS = "forForms"
    private const val KEY_FORM_REFERENCE = "formReference"
    private const val KEY_FORM_DATA = "formData"

    fun newInstance(formData: String?, formReference: String?): Fragment {
      val frag = RequiredDocumentsFragment()
      val args = Bundle()
      // Form mode needs both a form reference and form data; if either is null or empty, the
      // screen shows the regular required documents.
      args.putBoolean(KEY_FOR_FORMS, !StringUtil.isNullOrEmpty(formReference) && !StringUtil.isNullOrEmpty(formData))
      args.putString(KEY_FORM_REFERENCE, formReference)
      args.putString(KEY_FORM_DATA, formData)
      frag.arguments = args
      return frag
    }
  }

  @Inject
  lateinit var citizenDataAccess: CitizenDataAccess

  @Inject
  lateinit var sharedPreferences: CitizenSharedPreferences

  private val viewModel by activityViewModels<RequiredDocumentsViewModel>()

  private var uploadMethodReceiver: BroadcastReceiver? = null

  /**
   * Read once from the arguments; without arguments it defaults to false.
   */
  internal val forForms by lazy { arguments?.getBoolean(KEY_FOR_FORMS, false) ?: false }

  private val onDetailsClickListener =
    BaseDetailAdapter.OnItemClickListener<RequiredDocumentListItem> { data ->
      data?.let {
        ActivityNavigator.startActivity(requireContext(),
          RequiredDocumentsDetailsActivity.newIntent(requireContext(), it), true)
      }
    }

  private val onUploadClickListener =
    BaseDetailAdapter.OnItemClickListener<RequiredDocumentListItem> { data ->
      context?.let { ctx ->
        if (ViewUtil.isValidContext(ctx)) {
          // Uploads are blocked offline unless the app is running on local data.
          if (!ConnectionUtil.getInstance().isOnline && !BootstrapProperties.getInstance().useLocalData()) {
            Toast.makeText(ctx, R.string.uploads_offline_error, Toast.LENGTH_LONG).show()
          } else {
            handleDocumentUpload(data)
          }
        }
      }
    }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Injection happens in onAttach so sharedPreferences and citizenDataAccess are set before the
    // resume and list callbacks read them.
    CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
  }

  override fun handleRefreshOnResume() {
    if (isDataLoaded()) {
      loadList()
      checkAndShowAppRatings()
    } else if (allowShowData() && forForms && sharedPreferences.isRefreshFormRequiredDocumentsOnRefresh) {
      // The form's required documents were flagged for a refresh, so reload them once.
      sharedPreferences.isRefreshFormRequiredDocumentsOnRefresh = false
      loadDataFromServer(false)
    } else {
      super.handleRefreshOnResume()
    }
  }

  override fun getDataListToDisplay(): List<RequiredDocumentListItemInterface> {
    // Documents are keyed by groupID, and null is a valid key. A document whose groupID matches no
    // loaded group is never listed.
    val requiredDocsMap = mutableMapOf<String?, MutableList<RequiredDocumentData>>()
    viewModel.readRequiredDocuments(forForms).forEach { data ->
      requiredDocsMap.getOrPut(data.groupID) { mutableListOf() }.add(data)
    }
    // With no documents, the list is empty, with no trailing divider or spacer, so the empty text
    // can show.
    if (requiredDocsMap.isEmpty()) {
      return listOf()
    }
    val groups = viewModel.readRequiredDocumentGroups(forForms).sortedBy { it.order }
    val multipleGroups = displayGroups(groups)
    val items = mutableListOf<RequiredDocumentListItemInterface>()
    groups.forEach { group ->
      if (multipleGroups) {
        // A header is still added for a group with no documents, with a count of 0.
        val numItems = requiredDocsMap[group.groupID]?.size ?: 0
        items.add(RequiredDocumentGroupListItem(group.formattedTitle(requireContext(), numItems)))
      }
      val requiredDocs = requiredDocsMap[group.groupID] ?: listOf()

      requiredDocs.sortedBy { it.order }.forEachIndexed { index, requiredDoc ->
        items.add(createRequiredDocListItem(requiredDoc))
        // Dividers go only between documents of the same group. With 3 documents, 2 dividers are
        // added.
        if (index < requiredDocs.size - 1) {
          items.add(RequiredDocumentDividerListItem())
        }
      }
    }
    // If we're showing the groups, add an empty group at the end.
    // This acts basically like a divider to separate this group from the next one.
    if (multipleGroups) {
      items.add(RequiredDocumentGroupListItem(""))
    } else {
      items.add(RequiredDocumentDividerListItem()) // Otherwise, add a divider at the end of the list.
    }
    return items
  }

  private fun displayGroups(groups: List<RequiredDocumentGroupData>): Boolean {
    // Headers show with two or more groups, or with a single group whose title is non-empty. A
    // single untitled group shows a flat list.
    return (groups.size > 1) || (groups.firstOrNull()?.title?.isNotEmpty() == true)
  }

  private fun createRequiredDocListItem(data: RequiredDocumentData): RequiredDocumentListItem {
    return RequiredDocumentListItem(
      internalID = data.internalID!!,
      icon = data.getIcon(requireContext()),
      title = data.getTitle(),
      subtitle = data.getSubtitle(),
      body = data.getBodyText(requireContext()).toString(),
      documentsRequired = data.documentsRequired ?: false,
      documentTypes = data.documentTypes?.toList() ?: listOf()
    )
  }

  override fun initAdapter(): RequiredDocumentsAdapter {
    // Without a dynamic details screen with fields, the adapter gets no details listener.
    val onDetailsClick = if (!canOpenRequiredDocumentDetails()) null else onDetailsClickListener
    return RequiredDocumentsAdapter(requireContext(), onUploadClickListener, onDetailsClick)
  }

  override fun getBroadcastAction() = "RequiredDocumentsLoaded"

  override fun getEmptyText(): String = getString(R.string.required_documents_empty)

  override fun getInformationalKey() = INFORMATIONAL_KEY

  override fun getContentType() = ContentType.LIST

  override fun getName() = REQUIRED_DOCUMENTS_NAME

  override fun getScreenID() = "REQUIRED_DOCUMENTS"

  /**
   * In form mode the screen never counts as loaded, so on resume it reloads only through the
   * refresh flag or the base class.
   */
  override fun isDataLoaded() = !forForms && ScreenManager.isScreenLoaded(screenID)

  override fun loadDataFromServer(refresh: Boolean) {
    // A refresh passes no progress bar to the load.
    val progress = if (refresh) null else progressBar
    val formReference = arguments?.getString(KEY_FORM_REFERENCE)
    val formData = arguments?.getString(KEY_FORM_DATA)
    viewModel.loadRequiredDocuments(refresh, progress, formReference, formData)
  }

  override fun setupListDivider() {
    // The list divider is added with the list items
  }

  private fun canOpenRequiredDocumentDetails(): Boolean = DynamicScreenLoader.hasDynamicScreenWithFields("REQUIRED_DOCUMENT_DETAILS")

  private fun checkAndShowAppRatings() {
    val minUploadsForRating = sharedPreferences.minUploadsForRating
    // Clearing the success flag before showing means the rating prompt appears at most once per
    // successful upload.
    if (sharedPreferences.uploadCount >= minUploadsForRating && sharedPreferences.isLastUploadSuccess) {
      sharedPreferences.isLastUploadSuccess = false
      AppRatingsController.showAppRatingsInformationalIfNeeded(activity)
    }
  }

  /**
   * Launches the UploadsActivity or opens the upload methods dialog.
   * If there is a single document type and no disclaimer is pending, the upload config is loaded
   * and the upload methods dialog is displayed. Otherwise the UploadsActivity is launched.
   * @param data The required document list item to be uploaded. Required for retrieving the document types.
   */
  private fun handleDocumentUpload(data: RequiredDocumentListItem) {
    val ctx = requireContext()
    with(data) {
      // The quick dialog path is taken only for exactly one document type with no pending
      // disclaimer. Otherwise UploadsActivity handles type choice and the disclaimer.
      val hasSingleUploadType = documentTypes.size == 1
      val showDisclaimer = sharedPreferences.isDisclaimerEnabled && !sharedPreferences.isDisclaimerSeen
      if (hasSingleUploadType && !showDisclaimer) {
        loadUploadConfig(ctx, documentTypes[0], internalID)
      } else {
        UploadsActivity.launchUploadsActivity(ctx, internalID, null, forForms)
      }
    }
  }

  /**
   * Loads the upload config and, once it was loaded successfully, shows the upload methods dialog
   * for the given document type.
   * @param context the current context.
   * @param soleDocumentType The single document type to show a dialog for.
   * @param internalID The id of the item being uploaded.
   */
  private fun loadUploadConfig(context: Context, soleDocumentType: String, internalID: Long) {
    val bm = LocalBroadcastManager.getInstance(context)
    // The receiver is registered before the load starts so the completion broadcast cannot be
    // missed.
    bm.registerReceiver(
      object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
          // Unregistering first makes this receiver one-shot: it handles only the next
          // "uploadConfigLoaded" broadcast, whether or not it reports success. On failure, or
          // once the fragment has been removed, no dialog is shown.
          bm.unregisterReceiver(this)
          val success = intent.getBooleanExtra("success", false)
          if (success && this@RequiredDocumentsFragment.isAdded) {
            Transaction.get(object : Transaction.Getter<DocumentType>() {
              override fun get(): DocumentType {
                return DocumentTypeDao.getInstance().readByCode(soleDocumentType)
              }
            }).run { showUploadMethodsDialog(this, internalID) }
          }
        }
      },
      IntentFilter("uploadConfigLoaded")
    )
    citizenDataAccess.loadUploadConfig(progressBar)
  }

  /**
   * Creates and displays the upload methods dialog.
   * Registers a receiver to handle the click on one of the dialog buttons.
   * Launches the UploadsActivity with the selected upload method.
   * @param documentType The document type to be passed to the dialog and later to the UploadsActivity.
   * @param internalID The ID of the required document to be uploaded.
   */
  internal fun showUploadMethodsDialog(documentType: DocumentType, internalID: Long) {
    val bm = LocalBroadcastManager.getInstance(requireContext())
    uploadMethodReceiver?.let { bm.unregisterReceiver(it) }
    bm.registerReceiver(
      object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
          bm.unregisterReceiver(this)
          uploadMethodReceiver = null
          // The selection can arrive after the fragment is detached, and requireContext() would
          // then throw, so the launch is skipped.
          if (ViewUtil.isValidFragment(this@RequiredDocumentsFragment)) {
            val uploadType = intent.getStringExtra("uploadMethod")
            UploadsActivity.launchUploadsActivity(requireContext(), internalID, uploadType, forForms)
          }
        }
      }.also { uploadMethodReceiver = it },
      IntentFilter("uploadMethodSelected")
    )
    // The cast throws if the stored DocumentType is not an UploadDocumentType.
    UploadMethodsDialogFragment.newInstance(documentType as UploadDocumentType)
      .show(childFragmentManager, null)
  }

  override fun showInformational() {
    // With the uploaded tab enabled, the hosting activity owns the informational. A non-null
    // activity that is not an InformationalContainer makes this cast throw.
    if (sharedPreferences.isShowRequiredDocumentsUploadedTab) {
      (activity as InformationalContainer?)?.apply {
        setInformationalListener(object : InformationalView.InformationalListener {
          override fun onInformationalShown() {
            updateInformationalsIcon(true)
          }

          override fun onInformationalHidden() {
            updateInformationalsIcon(false)
          }
        })
        showInformational(informationalMessage, true)
      }
    } else {
      super.showInformational()
    }
  }

  override fun hideInformational() {
    if (sharedPreferences.isShowRequiredDocumentsUploadedTab) {
      (activity as InformationalContainer?)?.hideInformational(true)
    } else {
      super.hideInformational()
    }
  }

  override fun isInformationalDisplayed(): Boolean {
    return if (sharedPreferences.isShowRequiredDocumentsUploadedTab) {
      (requireActivity() as? InformationalContainer)?.isInformationalDisplayed == true
    } else {
      super.isInformationalDisplayed()
    }
  }

  override fun onDestroy() {
    context?.let { ctx -> uploadMethodReceiver?.let { LocalBroadcastManager.getInstance(ctx).unregisterReceiver(it) } }
    uploadMethodReceiver = null
    super.onDestroy()
  }

  override fun isFragmentRefreshable() = true
}
