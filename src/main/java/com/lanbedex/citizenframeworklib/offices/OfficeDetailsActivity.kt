/*
 * Shows the details of one office, found by the ID passed in the launch intent. onCreate injects
 * the data access and reads the office on an I/O thread. It then posts back to the main thread to
 * set up the back toolbar and place an OfficeDetailsFragment built from the result. launchActivity
 * supplies the ID, and finish is paired with a slide-out transition.
 */
package com.lanbedex.citizenframeworklib.offices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenActivity
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

class OfficeDetailsActivity : CitizenDynamicScreenActivity() {

  @Inject lateinit var citizenDataAccess: CitizenDataAccess

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)

    findViewById<AppBarLayout>(R.id.app_bar).visibility = View.VISIBLE

    val handler = Handler(Looper.getMainLooper())
    // The read stays off the main thread, and the toolbar and fragment changes are posted back
    // through the main-looper handler.
    DMExecutors.ioThread {
      val officeID = intent.getStringExtra("officeID")
      val officeData = citizenDataAccess.readOffice(officeID)
      handler.post {
        setToolbarActionBack()
        toolbar.setTitle(getString(R.string.office_details_title))
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation. officeData must be non-null here, or this throws.
        if (savedInstanceState == null) {
          // commitAllowingStateLoss keeps the commit from throwing if the read finishes after the
          // activity has saved its state.
          supportFragmentManager
              .beginTransaction()
              .replace(
                  R.id.citizen_dynamic_screen_content,
                  OfficeDetailsFragment.newInstance(officeData!!))
              .commitAllowingStateLoss()
        }
      }
    }
  }

  override fun getScreenName() = "OfficeDetails"
  override fun getCoordinatorLayout(): CoordinatorLayout =
    findViewById<CoordinatorLayout>(R.id.coordinator)
  override fun getCurrentFragment(): Fragment? =
    supportFragmentManager.findFragmentById(R.id.citizen_dynamic_screen_content)

  override fun finish() {
    super.finish()
    ActivityNavigator.slideOutActivity(this)
  }

  companion object {
    /**
     * Only the office ID goes into the intent, and the activity loads the full record itself.
     */
    fun launchActivity(context: Context, office: OfficeData) {
      val intent = Intent(context, OfficeDetailsActivity::class.java)
      intent.putExtra("officeID", office.officeID)
      ActivityNavigator.startActivity(context, intent, true)
    }
  }
}
