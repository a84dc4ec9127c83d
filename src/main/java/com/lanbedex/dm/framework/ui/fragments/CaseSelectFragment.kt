/*
 * Shows an overlay list of cases and investigations loaded from the local DAOs, and returns the
 * picked one to the caller. The case types stored in shared preferences decide which kinds are
 * listed. Case thumbnails are requested from the server while the list is built; when the response
 * arrives, each case is refreshed and the adapter is redrawn on the main thread. A tap sends the
 * item's internal ID and type as a FragmentResult under the caller's request key, then navigates
 * back. Subclasses can override how the preselected ID is read and what a selection does.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.CaseSelectAdapter
import com.lanbedex.dm.framework.db.Case
import com.lanbedex.dm.framework.db.CaseDao
import com.lanbedex.dm.framework.db.CaseSearchResultDao
import com.lanbedex.dm.framework.db.InvestigationDao
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult
import com.lanbedex.dm.framework.networking.BaseImageServerResponse
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.selectablecases.SelectableCase
import com.lanbedex.dm.framework.utils.BaseImageUtil
import com.lanbedex.dm.framework.utils.CaseImageDownloader
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.lanbedex.dm.framework.utils.ViewUtil
import javax.inject.Inject
import org.json.JSONObject

open class CaseSelectFragment: OverlayFragment() {

    /**
     * KEY_RESULT_ID and KEY_SELECTED_ITEM_ID hold the same string, but one is written to the
     * argument bundle and the other to the result bundle, so they never meet in one bundle.
     */
    companion object{
        private const val KEY_SCREEN_TITLE = "screenTitle"
        private const val KEY_REQUEST_KEY = "spinnerMultiSelectResult"
        const val KEY_RESULT_ID = "selectedItemID"
        const val KEY_RESULT_TYPE = "selectedItemType"

        private const val KEY_SELECTED_ITEM_ID = "selectedItemID"

        /**
         * A null selectedItemID is stored as a null entry, and getLong returns its default for
         * that, so the fragment starts with -1 and no preselected row.
         */
        fun newInstance(screenTitle: String?, selectedItemID: Long?, fieldPosition: Int, requestKey: String): CaseSelectFragment{
            val fragment = CaseSelectFragment()
            val args = bundleOf(
                KEY_SCREEN_TITLE to screenTitle,
                KEY_SELECTED_ITEM_ID to selectedItemID,
                "fieldPosition" to fieldPosition,
                KEY_REQUEST_KEY to requestKey
            )
            addDimScreenArgument(args, false)
            fragment.arguments = args
            return fragment
        }

        /**
         * An empty bundle still lets requireArguments succeed: the title falls back to the default
         * string, the selected ID to -1 and the request key to "".
         */
        fun newInstance(): CaseSelectFragment{
            val fragment = CaseSelectFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences
    @Inject
    lateinit var serverRequestUtil: BaseServerRequestUtil

    /**
     * Created in loadUI and read later by the thumbnail callback, so that callback can redraw rows
     * once images arrive.
     */
    private var adapter: CaseSelectAdapter? = null

    init {
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    override fun loadUI(container: ViewGroup, root: View) {
        val args = requireArguments()
        val title = args.getString(KEY_SCREEN_TITLE, getString(R.string.schedule_visit_case_select_title))
        setTitle(title)

        val selectedItemID = getSelectedCaseID()

        setBackIcon()

        // The inflated layout's root must be a RecyclerView, or this cast throws.
        val recycler = layoutInflater.inflate(R.layout.form_apinner_multi_select, container, false) as RecyclerView
        container.addView(recycler)
        recycler.layoutManager = LinearLayoutManager(requireContext())

        val caseTypes = sharedPreferences.getSelectableCaseTypes()
        val selectableCases = mutableListOf<SelectableCase>()

        // Only the "case" type gets thumbnail loading; investigations are listed without it.
        if(caseTypes.contains("case")) {
            val cases = CaseDao.getInstance().readAll()
            selectableCases.addAll(cases)
            val caseImageDownloader = CaseImageDownloader<Case>()
            caseImageDownloader.loadThumbnails(context, cases, object : BaseImageServerResponse() {
                override fun parseImages(response: JSONObject) {
                    onImageResult(response, cases)
                }
            }, serverRequestUtil)
        }

        if(caseTypes.contains("investigation")) {
            val investigations = InvestigationDao.getInstance().readAll()
            selectableCases.addAll(investigations)
        }

        // The adapter gets a read-only copy of the combined list, with cases first and then
        // investigations.
        adapter = CaseSelectAdapter(requireContext(), selectableCases.toList(), selectedItemID){ onCaseSelected(it!!) }
        recycler.addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
        recycler.adapter = adapter
    }

    /**
     * Gives -1 when the argument is missing or null; subclasses may take the ID from elsewhere.
     */
    protected open fun getSelectedCaseID(): Long {
        val args = requireArguments()
        return args.getLong(KEY_SELECTED_ITEM_ID, -1L)
    }

    /**
     * Returns early when the context is no longer valid, for example after the fragment has left
     * its activity.
     */
    private fun onImageResult(response: JSONObject, cases: List<Case>){
        if(!ViewUtil.isValidContext(context)){
            return
        }
        BaseImageUtil().parseCaseImageThumbnails(context, response)

        val caseDao = CaseDao.getInstance()
        val searchResultDao = CaseSearchResultDao.getInstance()

        for(case in cases){
            // Each case object that the adapter already holds is refreshed through the DAO, so the
            // rows pick up the stored values after the thumbnails are parsed.
            caseDao.refresh(case)
            case.fullPhotoFileName = case.fullPhotoFileName
            case.thumbnailPhotoFileName = case.thumbnailPhotoFileName
        }
        // The response may arrive off the main thread, and adapter notifications must run on the
        // UI thread, so the redraw is posted to the main looper.
        Handler(Looper.getMainLooper()).post {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * With no request key argument, the result is sent under "". The result is sent before goBack
     * so that it is on its way before this screen is removed.
     */
    protected open fun onCaseSelected(selectableCase: SelectableCase){
        val args = requireArguments()
        val navigator = FragmentNavigator.instance
        val requestKey = args.getString(KEY_REQUEST_KEY, "")
        navigator.sendResult(
            FragmentResult(
                requestKey,
                bundleOf(
                    KEY_RESULT_ID to selectableCase.internalID,
                    KEY_RESULT_TYPE to selectableCase.selectableCaseType
                )
            )
        )
        navigator.goBack()
    }
}
