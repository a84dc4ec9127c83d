/*
 * Shows the details of one required document in a view pager that a segmented control switches
 * between. newIntent puts the document's internal ID into the intent. The document is then read
 * lazily from CitizenDataAccess, and its fixed fields plus its custom JSON fields are flattened
 * into a string map that feeds the pager adapter. The view model keeps the selected segment index,
 * so the choice survives a configuration change. Injection in init must finish before any lazy
 * property reads citizenDataAccess.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.citizenframeworklib.common.ViewPagerSegmentedControlHelper
import com.lanbedex.citizenframeworklib.data.db.RequiredDocument
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.db.DynamicData
import com.lanbedex.dm.framework.utils.CodeLookupCollection
import javax.inject.Inject
import org.json.JSONObject

/**
 * Activity to present details of a [RequiredDocument].
 *
 */
class RequiredDocumentsDetailsActivity : BaseSelfServiceActivity() {
  @Inject
  lateinit var citizenDataAccess: CitizenDataAccess
  private var toolbar: Toolbar? = null
  private val viewModel by viewModels<RequiredDocumentsViewModel>()

  init {
    // Runs during construction, so citizenDataAccess is set before onCreate forces the lazy
    // requiredDocument and adapter.
    CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)

  }

  companion object {
    private const val KEY_REQUIRED_DOCUMENT_ID = "requiredDocumentID"
    /**
     * Creates a new [Intent] with specified [Context] and for given [RequiredDocumentListItem].
     */
    fun newIntent(
      context: Context,
      requiredDocumentListItem: RequiredDocumentListItem
    ) = Intent(context, RequiredDocumentsDetailsActivity::class.java).apply {
      putExtra(KEY_REQUIRED_DOCUMENT_ID, requiredDocumentListItem.internalID)
    }
  }

  private val viewPager: ViewPager by lazy {
    findViewById(R.id.fragment_container_view_pager)
  }

  private val requiredDocument: RequiredDocument by lazy{
    // If the extra is absent, -1 is passed on to readRequiredDocument.
    val requiredDocumentID = intent.getLongExtra(KEY_REQUIRED_DOCUMENT_ID, -1)
    citizenDataAccess.readRequiredDocument(requiredDocumentID)
  }

  /**
   * Building the adapter forces requiredDocument, and through it the database read, on first
   * access in onCreate.
   */
  private val adapter: RequiredDocumentDetailsPagerAdapter by lazy{
    RequiredDocumentDetailsPagerAdapter(
      this,
      supportFragmentManager,
      requiredDocument.requiredDocumentID,
      createRequiredDocumentData()
    )
  }

  private fun createRequiredDocumentData(): HashMap<String, String> {
    val requiredDocumentData = hashMapOf(
      Pair("requiredDocumentCategory", requiredDocument.category),
      Pair("status", requiredDocument.status),
      Pair("dueDate",requiredDocument.dueDate),
      Pair("caseType", requiredDocument.caseType),
      Pair("applicationType", requiredDocument.applicationType),
      Pair("formType", requiredDocument.formType),
      Pair("caseReference", requiredDocument.caseReference),
      Pair("clientName", requiredDocument.clientName),
      Pair("clientDateOfBirth", requiredDocument.clientDateOfBirth),
      Pair("notes", requiredDocument.notes),
    )

    // The custom fields are added after the fixed ones, so a custom fieldID equal to a fixed key
    // such as "status" replaces that value. If two custom entries share a fieldID, the later one
    // wins.
    requiredDocumentData.putAll(parseCustomData(requiredDocument).map { it.fieldID to it.value })

    return requiredDocumentData
  }

  private fun parseCustomData(requiredDocument: RequiredDocument): List<DynamicData> {
    val result = java.util.ArrayList<DynamicData>()
    // A null or empty customData list gives an empty result, which leaves only the fixed fields in
    // the map.
    if (requiredDocument.customData != null && requiredDocument.customData.isNotEmpty()) {
      for (tag in requiredDocument.customData) {
        var jsonObject: JSONObject? = null
        // Each entry must be a JSON object string. A malformed string, or a missing fieldID or
        // value key, throws JSONException out of the lazy initialiser.
        jsonObject = JSONObject(tag)
        val dynamicData = DynamicData()
        dynamicData.fieldID = (jsonObject.getString("fieldID"))
        dynamicData.value = (jsonObject.getString("value"))
        result.add(dynamicData)
      }
    }
    return result
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    toolbar = findViewById<Toolbar>(R.id.toolbar).also {
      // The title is the looked-up display value for the document's category code, not the raw
      // code.
      it.title = CodeLookupCollection.getInstance().get("DMRequiredDocumentCategory", requiredDocument.category).value
    }
    setSupportActionBar(toolbar)
    setToolbarActionBack()
    // The adapter is attached before the segmented control is built from it.
    viewPager.adapter = adapter

    // The control starts at the saved index, and the callback writes each new selection back to
    // the view model.
    ViewPagerSegmentedControlHelper.setupSegmentedControl(
      this,
      findViewById(R.id.segmented_control),
      viewPager,
      adapter,
      viewModel.detailsSelectedSegmentIndex
    ) { index ->
      viewModel.detailsSelectedSegmentIndex = index
    }
  }

  override fun getLayoutID(): Int = R.layout.fragment_container

  override fun getCoordinatorLayout(): CoordinatorLayout {
    return findViewById(R.id.coordinator)
  }

  override fun getScreenName(): String {
    return "Required Document Details"
  }

  override fun getToolbar(): Toolbar? {
    return toolbar
  }

  override fun getCurrentFragment(): Fragment? {
    return null
  }
}
