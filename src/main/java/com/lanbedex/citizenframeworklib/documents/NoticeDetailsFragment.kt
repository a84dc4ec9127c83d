/*
 * Builds a dynamic-screen fragment for VIEW_NOTICE_DETAILS, with the notice's fields as default
 * data; unlike the document fragment, it adds no header id.
 */
package com.lanbedex.citizenframeworklib.documents

import com.lanbedex.citizenframeworklib.data.models.NoticeData
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment

class NoticeDetailsFragment : DynamicScreenFragment() {

    companion object {
        fun newInstance(noticeData: NoticeData): NoticeDetailsFragment {
            val fragment = NoticeDetailsFragment()
            fragment.arguments = createArguments(
                screenID = "VIEW_NOTICE_DETAILS",
                defaultData = noticeData.toMap()
            )
            return fragment
        }
    }
}
