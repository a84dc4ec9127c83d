/*
 * Describes one named step, whether it is completed, and optional help text.
 */
package com.lanbedex.progressgrouplib.data.models

data class ProgressStepData(
    val name: String,
    val completed: Boolean,
    val help: String?
)
