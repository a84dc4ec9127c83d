/*
 * Immutable step model holding a name, a completed flag and optional help text.
 */
package com.lanbedex.progressgrouplib.data.models

data class ProgressGroupListStepData(
    val name: String,
    val completed: Boolean,
    val help: String?
)
