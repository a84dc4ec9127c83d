/*
 * Parses a JSON array string into BinaryData objects with Gson, and returns an empty list for null
 * or empty input.
 */
@file:JvmName("BinaryDataKt")

package com.lanbedex.dm.discussions.data

import com.lanbedex.dm.core.text.TextValidator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun String?.stringToBinaryDataList(): List<BinaryData> {

    if (TextValidator.isNullOrEmpty(this)) return listOf()

    val listType = object : TypeToken<List<BinaryData>>() {}.type
    return Gson().fromJson(this, listType)
}
