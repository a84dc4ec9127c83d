package com.lanbedex.dm.framework.dynamic

import com.lanbedex.dm.framework.db.DynamicScreenItem
import com.lanbedex.dm.framework.db.DynamicScreenItemDao
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.upload.DynamicScreenItemUploadHandler
import com.lanbedex.dm.framework.upload.UploadAction

/**
 * Stores a dynamic screen item created in [fragment] and queues its creation on the server, in one
 * transaction (run through Transaction.run).
 */
class SaveNewItemWork(
    private val item: DynamicScreenItem,
    private val fragment: DynamicScreenItemOverlayFragment
) : Transaction.Work() {

    override fun work() {
        DynamicScreenItemDao.getInstance().insert(item)
        DynamicScreenItemUploadHandler.createUploadRequest(
            item,
            UploadAction.OBJECT_CREATED,
            fragment.uploadHandlerGroup,
            fragment.sharedPreferences
        )
    }
}
