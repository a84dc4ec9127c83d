/*
 * Hosts one DynamicModalFragment for the screen reference passed in through newIntent. The
 * fragment is built only on first creation; on recreation the fragment manager's restored fragment
 * is kept. The same reference is used in the screen name, and finishing plays a slide-out
 * transition.
 */
package com.lanbedex.citizenframeworklib.dynamic.modal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator

class DynamicModalActivity : BaseSelfServiceActivity() {

    /**
     * Read lazily from the launch intent. It throws if the activity was started with no extras,
     * and falls back to "" when the key is absent.
     */
    val reference by lazy { intent.extras!!.getString(KEY_MODAL_SCREEN_REFERENCE, "") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the restored fragment is already in the container, so returning here
        // keeps it rather than replacing it with a fresh one.
        if (savedInstanceState != null) {
            return
        }

        val fragment = DynamicModalFragment.newInstance(reference)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.activity_fragment_content, fragment)
            .commitAllowingStateLoss()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_fragment_no_toolbar
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.activity_fragment_content)
    }

    override fun getScreenName(): String {
        // A reference of "permit" gives "DYNAMIC_MODAL_permit".
        return "DYNAMIC_MODAL_$reference"
    }

    override fun finish() {
        super.finish()
        ActivityNavigator.slideOutDialogActivity(this)
    }

    companion object {
        private const val KEY_MODAL_SCREEN_REFERENCE = "screenReference"

        fun newIntent(context: Context, reference: String): Intent {
            val intent = Intent(context, DynamicModalActivity::class.java)
            intent.putExtra(KEY_MODAL_SCREEN_REFERENCE, reference)
            return intent
        }
    }
}
