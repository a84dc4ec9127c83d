package com.lanbedex.dm.framework.forms

import com.google.gson.Gson

/**
 * Turns a form's original flags and status ([FormOriginalData]) into the JSON text that a form
 * instance keeps as its original data.
 */
object FormOriginalDataConverter {

    private val gson = Gson()

    fun toJSONString(editable: Boolean, canDelete: Boolean, canComplete: Boolean, status: String): String =
        gson.toJson(FormOriginalData(editable, canDelete, canComplete, status))
}
