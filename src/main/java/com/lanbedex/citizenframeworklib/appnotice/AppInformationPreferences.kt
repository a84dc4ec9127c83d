package com.lanbedex.citizenframeworklib.appnotice

import android.content.Context
import com.lanbedex.dm.framework.data.booleanPropertyDelegate
import com.lanbedex.dm.framework.data.integerPropertyDelegate
import com.lanbedex.dm.framework.data.stringPropertyDelegate
import javax.inject.Inject

class AppInformationPreferences @Inject constructor(context: Context){
    /**
     * Values live in the private "appInformation" preferences file, so they persist across app
     * launches until app data is cleared.
     */
    private val sharedPreferences = context.getSharedPreferences("appInformation", Context.MODE_PRIVATE)

    /**
     * Hides the app notice screen if available
     */
    var hideAppNotice by sharedPreferences.booleanPropertyDelegate("hideAppNotice")

    /**
     * Last app version seen by the user
     */
    var lastVersionSeen by sharedPreferences.integerPropertyDelegate("lastVersionSeen")

    /**
     * Last app information text seen by the user
     */
    var lastTextSeen by sharedPreferences.stringPropertyDelegate("lastTextSeen")
}
