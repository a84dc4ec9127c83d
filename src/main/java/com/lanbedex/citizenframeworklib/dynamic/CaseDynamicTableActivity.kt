/*
 * Opens the case-specific dynamic table screen. newIntent puts the screen ID, the case ID, a fixed
 * CASE relatable type and an optional analytics name into the intent extras. createFragment then
 * passes the inherited screenID and relatedSorID, plus the analytics name read back from the
 * intent, to EditCaseDynamicTableFragment.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable

class CaseDynamicTableActivity : CitizenDynamicTableActivity() {

    override val viewModel: CaseDynamicTableViewModel by viewModels()

    companion object {

        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_RELATED_ID = "relatedID"
        private const val KEY_RELATED_TYPE = "relatedType"
        private const val KEY_ANALYTICS_SCREEN_NAME = "analyticsScreenName"

        fun newIntent(
            context: Context,
            caseID: String,
            screenID: String,
            analyticsScreenName: String?
        ): Intent {
            val intent = Intent(context, CaseDynamicTableActivity::class.java)
            intent.putExtra(KEY_SCREEN_ID, screenID)
            // The relatable type is always CASE here, so callers only supply the case ID.
            intent.putExtra(KEY_RELATED_TYPE, DynamicDataRelatable.RelatableType.CASE)
            intent.putExtra(KEY_RELATED_ID, caseID)
            // May be null; getStringExtra in createFragment then also returns null.
            intent.putExtra(KEY_ANALYTICS_SCREEN_NAME, analyticsScreenName)
            return intent
        }
    }

    override fun createFragment() =
        EditCaseDynamicTableFragment.newInstance(
            screenID,
            relatedSorID,
            intent?.getStringExtra(
                KEY_ANALYTICS_SCREEN_NAME
            )
        )
}
