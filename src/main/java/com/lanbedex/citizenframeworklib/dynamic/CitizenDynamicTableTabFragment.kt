/*
 * Shows one record, either a case or a dynamic table row, using the screen's "_view" layout, and
 * offers an edit button when an "_edit" layout has fields. The arguments set by newInstance drive
 * everything: the screen ID picks both layouts, and the related type picks the case or dynamic
 * table path for both reading and editing. Tapping the button opens an overlay edit activity, and
 * its return triggers a reload. A screen view is tracked on every resume if an analytics name was
 * given.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable
import com.lanbedex.dm.framework.ui.fragments.DynamicTableTabFragment
import com.lanbedex.dm.framework.utils.toHashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CitizenDynamicTableTabFragment : DynamicTableTabFragment() {
    init {
        // Injection runs in init so the @Inject fields are set before any lifecycle callback uses
        // them.
        CitizenInjectionWrapper.getInstance()
            .citizenApplication.citizenComponent.inject(this)
    }

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var dataAccess: CitizenDataAccess

    /**
     * Layouts are read once on first use and kept for the fragment's life; either may be null, for
     * example when screen "income" has no "income_view".
     */
    private val dynamicScreenData by lazy {
        DynamicScreenLoader.readIfExists(screenID + "_view")
    }

    private val editDynamicScreenData by lazy {
        DynamicScreenLoader.readIfExists(screenID + "_edit")
    }

    /**
     * A missing argument gives an empty string, so the layout lookups become "_view" and "_edit".
     */
    internal val screenID by lazy {
        requireArguments().getString(SCREEN_ID, "")
    }

    internal val relatedSorID by lazy {
        requireArguments().getString(RELATED_ID, "")
    }

    internal val relatedType by lazy {
        requireArguments().let {
            // The typed getSerializable exists only from API 33; older versions use the deprecated
            // form with a safe cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getSerializable(RELATED_TYPE, DynamicDataRelatable.RelatableType::class.java)
            else
                @Suppress("DEPRECATION")
                it.getSerializable(RELATED_TYPE) as? DynamicDataRelatable.RelatableType
        }!!
    }

    private val analyticsScreenName: String? by lazy {
        requireArguments().getString(ANALYTICS_SCREEN_NAME)
    }

    override fun loadData(view: View) {
        lifecycleScope.launch {
            // Reading runs on the IO dispatcher. A case is read by relatedSorID alone, while other
            // types are read by screen, type and ID; both results become a string map.
            val data: HashMap<String, String> = withContext(Dispatchers.IO) {
                if (relatedType == DynamicDataRelatable.RelatableType.CASE)
                    dataAccess.readCase(relatedSorID).toMap(false)
                else
                    dataAccess.readDynamicTable(screenID, relatedType, relatedSorID)
                        .toHashMap()
            }
            // After withContext returns, the coroutine is back on the lifecycle scope's main
            // dispatcher, so showContent touches views on the UI thread.
            showContent(dynamicScreenData, data, requireContext())
        }
    }

    override fun getFABIcon(): Int {
        // The edit icon appears only when the edit layout exists and has at least one field;
        // otherwise the base icon is used.
        return editDynamicScreenData?.fields?.takeIf { it.isNotEmpty() }?.let {
            R.drawable.ic_edit
        } ?: super.getFABIcon()
    }

    override fun getFABClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // This branch mirrors the one in loadData, and the case activity is not given
            // relatedType.
            val intent = if (relatedType == DynamicDataRelatable.RelatableType.CASE) {
                CaseDynamicTableActivity.newIntent(requireContext(), relatedSorID, screenID, analyticsScreenName)
            } else {
                CitizenDynamicTableActivity.newIntent(requireContext(), relatedSorID, relatedType, screenID, analyticsScreenName)
            }
            ActivityNavigator.startOverlayActivityForResult(
                this,
                intent,
                EDIT_REQUEST_CODE,
                true
            )
        }
    }

    override fun onResume() {
        super.onResume()

        analyticsScreenName?.let {
            analyticsTracker.trackScreen(it, this::class.java.simpleName)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Reloads after any returning activity, whatever the request or result code, so saved
        // edits show once the overlay closes.
        loadData(requireView())
    }

    companion object {
        private const val SCREEN_ID = "screenID"
        private const val RELATED_ID = "relatedID"
        private const val RELATED_TYPE = "relatedType"
        /**
         * Passed to the edit overlay; onActivityResult does not check it.
         */
        private const val EDIT_REQUEST_CODE = 102
        private const val ANALYTICS_SCREEN_NAME = "analyticsScreenName"

        fun newInstance(
            screenID: String,
            relatedSorID: String,
            relatedType: DynamicDataRelatable.RelatableType,
            analyticsScreenName: String?
        ): CitizenDynamicTableTabFragment {
            val fragment = CitizenDynamicTableTabFragment()

            // These keys must match the lazy readers above; relatedType is stored as a
            // Serializable enum.
            fragment.arguments = bundleOf(
                SCREEN_ID to screenID,
                RELATED_ID to relatedSorID,
                RELATED_TYPE to relatedType,
                ANALYTICS_SCREEN_NAME to analyticsScreenName
            )

            return fragment
        }
    }
}
