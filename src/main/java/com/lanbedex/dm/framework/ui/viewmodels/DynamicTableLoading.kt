package com.lanbedex.dm.framework.ui.viewmodels

import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.utils.toHashMap

/**
 * Reads the definition of the dynamic table screen [screenID]; null when the app has no such
 * screen. Blocking, so it is called off the main thread.
 */
fun loadDynamicScreenData(screenID: String): DynamicScreenData? =
    DynamicScreenLoader.readIfExists(screenID)

/**
 * Reads the data of a dynamic table: the custom data of the relatable given by [relatedID] and
 * [relatedType], by field ID. The relatable is looked up (and cached) through [viewModel]. Null
 * when there is no such relatable. Blocking, so it is called off the main thread.
 */
fun loadRelatableDataFor(
    relatedID: Long,
    relatedType: String,
    viewModel: ViewDynamicTableViewModel
): HashMap<String, String>? {
    viewModel.loadRelatable(relatedID, relatedType)
    return viewModel.dynamicDataRelatable?.getDynamicData()?.toHashMap()
}
