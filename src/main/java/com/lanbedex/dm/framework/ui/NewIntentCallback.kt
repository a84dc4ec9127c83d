package com.lanbedex.dm.framework.ui

import android.content.Intent

/**
 * A screen fragment that wants the intents its activity receives through onNewIntent.
 */
interface NewIntentCallback {

    /**
     * @return true if the fragment handled the intent, false to let the activity handle it
     */
    fun handleNewIntent(intent: Intent): Boolean
}
