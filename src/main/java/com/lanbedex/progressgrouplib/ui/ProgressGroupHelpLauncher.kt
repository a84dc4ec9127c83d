package com.lanbedex.progressgrouplib.ui

import android.content.Context

/**
 * A single shared nullable callback that receives the context, step title and help text; it does
 * nothing until assigned.
 */
object ProgressGroupHelpLauncher {
    var onHelpClickListener: ((context: Context, stepTitle: String, help: String) -> Unit)? = null
}
