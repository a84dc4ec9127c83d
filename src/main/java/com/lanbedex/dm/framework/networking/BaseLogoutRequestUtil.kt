package com.lanbedex.dm.framework.networking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import com.lanbedex.dm.framework.login.LoggedOutActivity
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences

/**
 * Logs the user out: ends the session on the server, clears the session data kept on the device
 * and, when asked, shows the sign-in screen (or the logged-out screen) in a new task.
 */
abstract class BaseLogoutRequestUtil(@JvmField protected var context: Context) {

    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * @param suppressParentLogout true to leave the current screens for the sign-in screen (or the
     * logged-out screen); false only ends the session.
     * @param eraseRegisterData true to also forget the device registration (its auth key).
     * @param stayLoggedOut true to show the logged-out screen instead of the sign-in screen.
     * @param logoutExtras extras handed to the screen that is shown, e.g. "timedOut" or "loggedOut".
     * @param globalLogout true to also end the external (redirect) sign-in session.
     */
    @JvmOverloads
    fun logout(
        suppressParentLogout: Boolean,
        eraseRegisterData: Boolean = false,
        stayLoggedOut: Boolean = false,
        logoutExtras: Bundle? = null,
        globalLogout: Boolean = false
    ) {
        getServerRequestUtil(context, null).logout()
        if (eraseRegisterData) {
            getSharedPreferences().setAuthKey(null)
        }
        cleanUp()
        if (suppressParentLogout) {
            val intent = if (stayLoggedOut || globalLogout) {
                Intent(context, LoggedOutActivity::class.java).putExtra(LoggedOutActivity.EXTRA_GLOBAL_LOGOUT, globalLogout)
            } else {
                getLoginScreenIntent(context)
            }
            if (logoutExtras != null) {
                intent.putExtras(logoutExtras)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    fun logout(suppressParentLogout: Boolean, eraseRegisterData: Boolean, logoutExtras: Bundle?) {
        logout(suppressParentLogout, eraseRegisterData, false, logoutExtras, false)
    }

    /**
     * Ends the session without showing any screen, e.g. before the app is shut down.
     */
    fun logoutWithoutMessage() {
        logout(false)
    }

    /**
     * Clears the session kept on the device. Subclasses clear their own data as well.
     */
    open fun cleanUp() {
        getSharedPreferences().setSessionID("")
    }

    abstract fun getServerRequestUtil(context: Context, progressBar: ProgressBar?): BaseServerRequestUtil

    abstract fun getLoginScreenIntent(context: Context): Intent

    abstract fun getSharedPreferences(): LanbedexSharedPreferences
}
