/*
 * Shows the documents of one case as a tab list, reading the case ID from the fragment arguments
 * and building a CaseDocumentAdapter over the stored documents. The base list fragment drives
 * loading through isDataLoaded, loadData and a loaded-broadcast action, all keyed by that case ID.
 * Between onResume and onPause the fragment gives its adapter to the shared
 * DocumentDownloadManager and listens for local "documentDownloaded" and "downloadStop"
 * broadcasts. onPause removes both, so these links exist only while the fragment is resumed.
 */
package com.lanbedex.citizenframeworklib.cases.documents

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.CaseData
import com.lanbedex.citizenframeworklib.data.models.CaseDocumentData
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.documents.BaseDocumentsFragment
import com.lanbedex.citizenframeworklib.dynamic.DynamicScreenActivity
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter
import com.lanbedex.dm.framework.json.JSONMenu
import com.lanbedex.dm.framework.networking.DocumentDownloadManager
import javax.inject.Inject

class CaseDocumentsFragment : CitizenDetailsTabListFragment() {

    @Inject lateinit var dataAccess: CitizenDataAccess
    @Inject lateinit var sharedPreferences: CitizenSharedPreferences
    @Inject lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Resolved once, on first access, so the arguments set by newInstance must already be in place
     * before any override that reads caseID runs. A missing bundle or a missing key throws a
     * RuntimeException.
     */
    private val caseData by lazy {
        val args = requireNotNull(arguments) { throw RuntimeException("CaseID required") }
        if (args.containsKey(CASE_ID)) {
            val caseID = args.getString(CASE_ID)
            dataAccess.readCase(caseID)
        } else {
            throw RuntimeException("CaseID required")
        }
    }

    /**
     * Every completed download ends the refresh indicator and reloads with refresh set to false.
     * Only when the type extra is CASE_DOCUMENT are the file name, extension and title passed to
     * the cache utility to share the file.
     */
    private val documentDownloadedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onEndDataRefresh()
            loadData(false)

            // On TIRAMISU and later the typed getSerializableExtra is used. Older versions use the
            // deprecated call with a safe cast, so a missing or other-typed extra gives null and
            // sharing is skipped.
            val downloadableType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    "downloadableType",
                    DocumentDownloadManager.Downloadable.DownloadableType::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("downloadableType") as? DocumentDownloadManager.Downloadable.DownloadableType
            }

            if (downloadableType == DocumentDownloadManager.Downloadable.DownloadableType.CASE_DOCUMENT) {
                val fileName = intent.getStringExtra("documentFileName")
                val ext = intent.getStringExtra("documentExtension")
                val docTitle = intent.getStringExtra("documentTitle")
                SelfServiceFileCacheUtil.getInstance().shareInternalFile(activity, fileName, ext, docTitle)
            }
        }
    }

    /**
     * Only redraws the rows, so the download state shown by the adapter refreshes.
     */
    private val downloadStopReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            adapter.notifyDataSetChanged()
        }
    }

    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun getAdapter(): BaseDetailAdapter<CaseDocumentData> {
        val list = dataAccess.listCaseDocuments(caseData.caseID)
        // The menu item picks the detail screen. For example, "NCP_DOCUMENTS" maps to
        // "NCP_CASE_DOCUMENT_DETAILS", and any unlisted item falls back to
        // "CASE_DOCUMENT_DETAILS".
        val screenID = when(menuItemID) {
                "NCP_DOCUMENTS" -> "NCP_CASE_DOCUMENT_DETAILS"
                "CP_DOCUMENTS" -> "CP_CASE_DOCUMENT_DETAILS"
                else -> "CASE_DOCUMENT_DETAILS"
            }

        // A tap opens the dynamic detail screen with the document's data map. The last argument
        // stays "CASE_DOCUMENT_DETAILS" whatever screenID was chosen.
        val rowClickListener = BaseDocumentsFragment.OnRowClickListener<CaseDocumentData> { doc ->
            DynamicScreenActivity.launchActivity(requireContext(), screenID, getString(R.string.screen_title_document_details), doc.toScreenDataMap(), "CASE_DOCUMENT_DETAILS")
        }
        // The preference is read each time the adapter is built and passed on to the adapter.
        val allowDownload = sharedPreferences.isDocumentDownloadEnabled
        return CaseDocumentAdapter(list, rowClickListener, allowDownload, screenID)
    }

    override fun isDataLoaded(): Boolean {
        return sharedPreferences.isCaseDocumentsLoaded(caseData.caseID)
    }

    override fun loadData(refresh: Boolean) {
        dataAccess.loadCaseDocuments(refresh, progressBar, caseData.caseID)
    }

    override fun getDataLoadedBroadcastAction(): String {
        return dataAccess.getCaseDocumentsLoadedBroadcast(caseData.caseID)
    }

    override fun getInformationalKey(): String {
        return INFORMATIONAL_KEY
    }

    override fun getOnlineEmptyText(): String {
        return getString(R.string.case_documents_empty_body)
    }

    override fun getOfflineEmptyText(): String {
        return getString(R.string.case_documents_offline)
    }

    override fun getOnlineEmptyImageResID(): Int {
        return R.drawable.generic_empty
    }

    override fun onResume() {
        super.onResume()
        // Tracks here only if the tab is already visible. setUserVisibleHint tracks when the tab
        // becomes visible while resumed, so together they cover both orders.
        if(userVisibleHint) {
            trackScreen(analyticsTracker, SCREEN_ID)
        }
        // Cleared again in onPause, so the manager's adapter reference is set only while this
        // fragment is resumed.
        DocumentDownloadManager.getInstance().setAdapter(adapter)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(documentDownloadedReceiver, IntentFilter("documentDownloaded"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(downloadStopReceiver, IntentFilter("downloadStop"))
    }

    override fun onPause() {
        super.onPause()
        DocumentDownloadManager.getInstance().setAdapter(null)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(documentDownloadedReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(downloadStopReceiver)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isResumed && isVisibleToUser) {
            trackScreen(analyticsTracker, SCREEN_ID)
        }
    }

    companion object {

        private const val CASE_ID = "caseID"

        const val SCREEN_ID = "CASE_DOCUMENTS"
        const val INFORMATIONAL_KEY = "caseDocuments"

        /**
         * Only the case ID and the menu arguments go into the bundle. The case itself is read
         * again through dataAccess on first use.
         */
        fun newInstance(caseData: CaseData, menu: JSONMenu): CaseDocumentsFragment {
            val fragment = CaseDocumentsFragment()
            val args = bundleOf(
                    CASE_ID to caseData.caseID
            )
            CitizenDetailsTabListFragment.addMenuArguments(menu, args)
            fragment.arguments = args
            return fragment
        }
    }
}
