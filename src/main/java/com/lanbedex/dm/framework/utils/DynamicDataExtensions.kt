package com.lanbedex.dm.framework.utils

import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.db.DynamicData

/**
 * The values of the dynamic data by field ID; a null value is kept as an empty string.
 */
fun Collection<DynamicData>.toHashMap(): HashMap<String, String> {
    val map = HashMap<String, String>()
    forEach { map[it.fieldID] = it.value ?: "" }
    return map
}

/**
 * True if the screen exists and has at least one field.
 */
fun DynamicScreenData?.hasFields(): Boolean = this?.fields?.isNotEmpty() == true
