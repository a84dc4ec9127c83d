package com.lanbedex.citizenframeworklib.appnotice

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.lanbedex.citizenframeworklib.R

/**
 * Activity allowing to set an "acknowledgement" text screen, to be able to set
 * a requirement before entering the app.
 */
class AppInformationActivity : FragmentActivity(R.layout.activity_app_information) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Add the fragment only on first creation. After recreation the fragment manager restores
        // it, and replacing it again would reset its state.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.activity_app_information_content, AppInformationFragment())
                .commit()
        }
    }
}
