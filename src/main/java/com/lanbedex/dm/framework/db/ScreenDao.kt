/*
 * Looks up a Screen row by its screenID string. The companion keeps one shared instance that init
 * sets and getInstance returns, throwing until init has run.
 */
package com.lanbedex.dm.framework.db

import com.j256.ormlite.dao.Dao

class ScreenDao(ormLiteDao: Dao<Screen?, Long?>?) : BaseDMDao<Screen?>(ormLiteDao) {

    fun readScreenWithID(screenID: String): Screen? {
        // All rows matching screenID go to readAtMostOneCheck, and the text names the query for
        // that check.
        return readAtMostOneCheck(
            getORMLiteDao().queryForEq("screenID", screenID),
            "screenID = $screenID"
        )
    }

    companion object {
        private var dao: ScreenDao? = null

        val isInitialised: Boolean
            get() = dao != null

        fun init(ormLiteDao: Dao<Screen?, Long?>?) {
            Companion.dao = ScreenDao(ormLiteDao)
        }

        fun getInstance(): ScreenDao {
            return Companion.dao ?: throw IllegalStateException("ScreenDao must be initialized first.")
        }
    }
}
