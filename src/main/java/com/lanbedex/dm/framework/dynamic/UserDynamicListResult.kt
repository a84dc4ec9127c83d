package com.lanbedex.dm.framework.dynamic

import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.db.DynamicScreenItem

/**
 * The outcome of loading a user dynamic list: the items with the list screen that shows them, the
 * stored items when offline, or the error message of a failed load.
 */
sealed class UserDynamicListResult {

    data class SuccessResult(
        val items: List<DynamicScreenItem>,
        val dynamicScreenData: DynamicScreenData
    ) : UserDynamicListResult()

    data class OfflineResult(
        val items: List<DynamicScreenItem>,
        val dynamicScreenData: DynamicScreenData
    ) : UserDynamicListResult()

    data class ErrorResult(val message: String?) : UserDynamicListResult()
}
