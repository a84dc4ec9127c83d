/*
 * Connects the generic details screen to notices. The intent id is resolved through
 * CitizenDataAccess.readNotice, and the result is shown in a NoticeDetailsFragment under the
 * notice-details title.
 */
package com.lanbedex.citizenframeworklib.documents

import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.NoticeData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import javax.inject.Inject

class NoticeDetailsActivity : BaseDocumentDetailsActivity<NoticeData>() {

    @Inject lateinit var citizenDataAccess: CitizenDataAccess

    /**
     * Injection happens at construction, before onCreate, so citizenDataAccess is ready when the
     * base class reads the notice.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun title(): String {
        return getString(R.string.screen_title_notice_details)
    }

    override fun readData(id: String): NoticeData {
        return citizenDataAccess.readNotice(id)
    }

    override fun createDetailsFragment(data: NoticeData): Fragment {
        return NoticeDetailsFragment.newInstance(data)
    }
}
