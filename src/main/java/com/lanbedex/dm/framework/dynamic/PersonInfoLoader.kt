/*
 * Defines how person entries are loaded in titled groups, filtered by type and roles, and how
 * their thumbnails are requested, with the results exposed as LiveData. The companion also turns a
 * role code into its localised label.
 */
package com.lanbedex.dm.framework.dynamic

import android.content.Context
import androidx.lifecycle.LiveData
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.avatars.ThumbnailResult
import com.lanbedex.dm.framework.utils.CodeLookupCollection

interface PersonInfoLoader {

    fun loadPersonInfoGroups(
        type: String?,
        roles: Array<String>?,
        context: Context
    ): List<Pair<String?, List<PersonInfo>>>

    fun liveDataForThumbnailUpdates(): LiveData<List<ThumbnailResult>>

    fun loadThumbnails(context: Context, personInfoList: List<PersonInfo>)

    companion object {

        const val PERSON_TYPE_CLIENT = "CLIENT"

        // Returns null for a null role or when the lookup in the DMPersonRole category finds
        // nothing.
        fun loadLocalisedRole(role: String?): String? =
            if (role == null) {
                null
            } else {
                CodeLookupCollection.getInstance().get("DMPersonRole", role, true)?.value
            }
    }

}
