/*
 * No-op PersonInfoLoader: it returns no person groups, loads no thumbnails and creates a new
 * LiveData on each call that it never updates.
 */
package com.lanbedex.dm.framework.dynamic

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.avatars.ThumbnailResult

class EmptyPersonInfoLoader : PersonInfoLoader {

    override fun loadPersonInfoGroups(
        type: String?,
        roles: Array<String>?,
        context: Context
    ): List<Pair<String?, List<PersonInfo>>> = listOf()

    override fun liveDataForThumbnailUpdates() = MutableLiveData<List<ThumbnailResult>>()

    override fun loadThumbnails(context: Context, personInfoList: List<PersonInfo>) = Unit
}
