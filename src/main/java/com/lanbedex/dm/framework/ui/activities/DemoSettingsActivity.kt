/*
 * Shows the demo settings screen. It inflates the layout, uses its toolbar as the action bar,
 * applies window insets to the content, and then puts a DemoSettingsPreferenceFragment into the
 * content container.
 */
package com.lanbedex.dm.framework.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanbedex.dm.core.ui.addContentWindowInsetsListener
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.databinding.ActivityDemoSettingsBinding
import com.lanbedex.dm.framework.ui.fragments.DemoSettingsPreferenceFragment

class DemoSettingsActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityDemoSettingsBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setSupportActionBar(it.appBarLayout.toolbar)
            addContentWindowInsetsListener()
        }

        // This uses the platform fragmentManager, not supportFragmentManager. It also runs on
        // every creation, including after recreation.
        fragmentManager.beginTransaction().replace(R.id.content, DemoSettingsPreferenceFragment()).commit()
    }
}
