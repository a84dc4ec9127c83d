package com.lanbedex.citizenframeworklib.requiredocuments

import android.app.Application
import android.widget.ProgressBar
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.RequiredDocumentData
import com.lanbedex.citizenframeworklib.data.models.RequiredDocumentGroupData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import javax.inject.Inject

/**
 * View model implementation for accessing required document data.
 *
 * @param application The current [Application] reference.
 */
class RequiredDocumentsViewModel(application: Application) : BaseViewModel(application) {

  @Inject
  lateinit var citizenDataAccess: CitizenDataAccess

  init {
    // Injection happens in init so citizenDataAccess is set before any load or read method can be
    // called.
    CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
  }

  /**
   * Segment indices live in the view model so they outlive activity recreation; 0 selects the
   * first segment.
   */
  var containerSelectedSegmentIndex: Int = 0

  /**
   * Read and written by RequiredDocumentsDetailsActivity for its pager segments.
   */
  var detailsSelectedSegmentIndex: Int = 0

  /**
   * Load required documents from the server.
   *
   * @param refresh Flag indicating if the required documents should be refreshed from the server.
   * @param progressBar The progress bar, if being displayed.
   * @param formReference The form reference, if known.
   * @param formData JSON string containing the form data, if available.
   */
  fun loadRequiredDocuments(
    refresh: Boolean,
    progressBar: ProgressBar?,
    formReference: String?,
    formData: String?
  ) {
    // Delegates directly; progressBar, formReference and formData may each be null and are passed
    // through unchanged.
    citizenDataAccess.loadRequiredDocuments(refresh, progressBar, formReference, formData)
  }

  /**
   * Reads all the required documents from the database.
   *
   * @param forForm if to return a list of docs that reference the specified form ID
   *
   * @return A list containing [RequiredDocumentData] items.
   */
  fun readRequiredDocuments(forForm: Boolean): List<RequiredDocumentData> {
    // forForm is only forwarded; the filtering by form happens in citizenDataAccess.
    return citizenDataAccess.listRequiredDocuments(forForm)
  }

  /**
   * Reads all the required document groups from the database.
   *
   * @param forForm if to return a list of groups that reference the specified form ID
   * @return A list containing [RequiredDocumentGroupData] items.
   */
  fun readRequiredDocumentGroups(forForm: Boolean): List<RequiredDocumentGroupData> {
    return citizenDataAccess.listRequiredDocumentGroups(forForm)
  }
}
