/*
 * Decides whether a screen must reload, using trigger names stored per screen ID in
 * RefreshTriggerDao and a loaded flag kept in ScreenManager. handleRefreshTriggerEvent clears the
 * flag for every screen tied to a trigger, so the next needsRefresh on that screen returns true. A
 * screen holding ALWAYS refreshes on every check. Before the DAO is initialised, checks report no
 * refresh and events change nothing.
 */
package com.lanbedex.citizenframeworklib.screenrefreshmanager

import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.db.RefreshTriggerDao
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.screenmanager.ScreenManager

object ScreenRefreshManager {

    const val ALWAYS = "ALWAYS"
    const val APP_SAVED = "APP_SAVED"
    const val APP_SUBMITTED = "APP_SUBMITTED"
    const val APP_DELETED = "APP_DELETED"
    const val FORM_SAVED = "FORM_SAVED"
    const val FORM_SUBMITTED = "FORM_SUBMITTED"
    const val FORM_DELETED = "FORM_DELETED"
    const val PROFILE_UPDATED = "PROFILE_UPDATED"
    const val DOC_UPLOADED = "DOC_UPLOADED"

    @JvmStatic
    fun needsRefresh(screenID: String): Boolean {
        if(!RefreshTriggerDao.isInitialised) {
            return false
        }
        val triggers = readTriggers(screenID)
        // For example, a loaded screen with triggers [FORM_SAVED] gives false until a FORM_SAVED
        // event clears its flag. A screen whose triggers contain ALWAYS has its flag cleared and
        // gives true every time.
        return if (triggers.contains(ALWAYS)) {
            ScreenManager.setScreenLoaded(screenID, false)
            true
        }
        else {
            !ScreenManager.isScreenLoaded(screenID)
        }
    }

    // Runs synchronously on the caller's thread.
    @JvmStatic
    fun handleRefreshTriggerEvent(trigger: String) {
        val screenIDs = readScreenIDs(trigger)
        for(screenID in screenIDs) {
            ScreenManager.setScreenLoaded(screenID, false)
        }
    }

    private fun readTriggers(screenID: String): List<String> {
        val dao = RefreshTriggerDao.getInstance()
        return try {
            Transaction.get(object : Transaction.Getter<List<String>>() {
                override fun get(): List<String> {
                    return dao.readRefreshTriggersForScreenID(screenID)
                }
            })
        }
        catch (e: Exception) {
            LogUtil.error(e)
            emptyList()
        }
    }

    private fun readScreenIDs(trigger: String): List<String> {
        if(RefreshTriggerDao.isInitialised) {
            val dao = RefreshTriggerDao.getInstance()
            // Unlike readTriggers, a failed read is not caught here and reaches the caller of
            // handleRefreshTriggerEvent.
            val screenIDs = Transaction.get(object : Transaction.Getter<List<String>>() {
                override fun get(): List<String> {
                    return dao.readScreenIDsForTrigger(trigger)
                }
            })
            return screenIDs
        }
        return emptyList()
    }

}
