package com.lanbedex.dm.framework.ui.fragments

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Runs [operations] on the local broadcast manager of this fragment's context, e.g. to register or
 * unregister receivers. Does nothing while the fragment is not attached.
 */
fun Fragment.runLocalBroadcastManagerOperations(operations: LocalBroadcastManager.() -> Unit) {
    context?.let { LocalBroadcastManager.getInstance(it).operations() }
}
