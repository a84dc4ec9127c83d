package com.lanbedex.dm.framework.screenmanager

import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.db.Screen
import com.lanbedex.dm.framework.db.ScreenDao
import com.lanbedex.dm.framework.db.Transaction
import kotlin.jvm.JvmStatic

object ScreenManager {

    /**
     * Checks whether if a screen has loaded or not
     *
     * @param screenID Screen id
     */
    @JvmStatic
    fun isScreenLoaded(screenID: String): Boolean {
        // An unknown ID inserts a row with isLoaded false, so this read can write. A new or
        // unreadable screen reports false.
        val screen = readOrCreateScreen(screenID)

        return screen.isLoaded
    }
    /**
     * Updates the loaded indicator in screen values
     *
     * @param screenID Screen id
     * @param isLoaded Whether if a screen has loaded or not
     */
    @JvmStatic
    fun setScreenLoaded(screenID: String, isLoaded: Boolean) {
        // A missing row is inserted first and then updated, in two separate transactions.
        val screen = readOrCreateScreen(screenID)
        screen.isLoaded = isLoaded

        updateScreen(screen)
    }
    /**
     * Gets screen values from the database. If it's not there, creates a new screen values
     *
     * @param screenID Screen ID
     * @param isLoaded Whether if a screen has loaded or not
     *
     * @return Screen object
     */
    private fun readOrCreateScreen(screenID: String, isLoaded: Boolean = false): Screen {
        // A read failure is logged and handled like a missing row.
        var screen = readScreen(screenID)
        if (screen == null) {
            screen = Screen()
            screen.screenID = screenID
            screen.isLoaded = isLoaded

            // Skipped when the DAO isn't initialised; the screen then lives only in memory and
            // later calls start from false again.
            insertScreen(screen)
        }

        return screen
    }

    /**
     * Retrieves screen values from the database
     *
     * @param screenID Screen ID
     *
     * @return Screen object
     */
    private fun readScreen(screenID: String): Screen? {
        return try {
            Transaction.get(object : Transaction.Getter<Screen>() {
                public override fun get(): Screen? {
                    return ScreenDao.getInstance().readScreenWithID(screenID)
                }
            })
        } catch (e: Exception) {
            LogUtil.error(e)

            null
        }
    }

    private fun insertScreen(screen: Screen) {
        if (!ScreenDao.isInitialised) return
        Transaction.run(object : Transaction.Work() {
            public override fun work() {
                ScreenDao.getInstance().insert(screen)
            }
        })
    }

    private fun updateScreen(screen: Screen) {
        // Without an initialised DAO the change is dropped silently and isn't persisted.
        if (!ScreenDao.isInitialised) return
        Transaction.run(object : Transaction.Work() {
            public override fun work() {
                ScreenDao.getInstance().update(screen)
            }
        })
    }

}
