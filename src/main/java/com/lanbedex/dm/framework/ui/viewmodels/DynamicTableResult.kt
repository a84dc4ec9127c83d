/*
 * Bundles dynamic screen data, a string-keyed string map and a success flag into one immutable
 * result value.
 */
package com.lanbedex.dm.framework.ui.viewmodels

import com.lanbedex.dm.framework.data.DynamicScreenData

import java.util.HashMap

data class DynamicTableResult(val dynamicScreenData: DynamicScreenData, val data: HashMap<String, String>, val success: Boolean)
