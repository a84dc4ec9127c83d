/*
 * A full-screen welcome overlay shown while the app's data loads. On inflation it greets the user
 * by name, cycles loading messages and arms a timeout on one main-thread handler, shows the
 * profile photo when enabled, and announces the greeting for accessibility. Either setDataLoaded
 * or the timeout calls exit, which marks the welcome as seen, stops the cycling and slides the
 * view out. When the animation ends, the view removes itself and, inside a BaseNavigationActivity,
 * restores the action bar and drawer and notifies the container.
 */
package com.lanbedex.citizenframeworklib.navigation

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.bumptech.glide.Glide
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseNavigationActivity
import com.lanbedex.citizenframeworklib.common.SelfServiceImageUtil
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.DeviceUtil
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class WelcomeView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

  /**
   * Only exit sets this flag, and the timeout runnable checks it, so the timeout does nothing once
   * the screen is dismissed.
   */
  private var isDataLoaded: Boolean = false

  private var dataLoadedRunnable: Runnable? = null
  private var statusMessageRunnable: Runnable? = null
  /**
   * Both the status cycling and the timeout run on this handler, but exit removes only the cycling
   * callback.
   */
  private val statusMessageHandler = Handler(Looper.getMainLooper())
  private var startTime: Long = 0

  private val welcomeNameView: TextView by lazy { findViewById(R.id.welcome_text) }
  private val statusView: TextView by lazy { findViewById(R.id.welcome_status) }
  private val welcomeImageView: ImageView by lazy { findViewById(R.id.welcome_image) }

  @Inject lateinit var fileCacheUtil: BaseFileCacheUtil
  @Inject lateinit var sharedPreferences: CitizenSharedPreferences

  /**
   * The view tells this container about the dismissal only when its context is a
   * BaseNavigationActivity.
   */
  var welcomeViewContainer: WelcomeViewContainer? = null

  override fun onFinishInflate() {
    super.onFinishInflate()
    val injectionWrapper = CitizenInjectionWrapper.getInstance()
    val citizenApplication = injectionWrapper.citizenApplication
    // Injection must come first, because fileCacheUtil is used below for the profile photo.
    citizenApplication.citizenComponent.inject(this)

    val prefs = CitizenSharedPreferences(context)
    val name = prefs.userFullName
    // The greeting is the first-time or returning text, chosen by whether the welcome was seen,
    // with the user's full name formatted in.
    val welcomeText =
        context.getString(
            if (prefs.hasSeenWelcomeScreen()) R.string.welcome_text_subsequent
            else R.string.welcome_text_initial,
            name)

    welcomeNameView.text = welcomeText

    startStatusMessageCycling()
    isDataLoaded = false
    // An empty listener makes the view consume taps, so they don't reach the views underneath.
    setOnClickListener { /* don't click to dismiss */}

    // For example, a 3 second interval and 4 messages give a 12 second timeout. With no messages
    // the delay is zero, so the screen exits right after inflation.
    dataLoadedRunnable = Runnable {
      if (!isDataLoaded) {
        LogUtil.debug("View", "Timeout")
        exit()
      }
    }.also {
      // A screen that never reports its data loaded is uncovered once every loading message has had its time.
      statusMessageHandler.postDelayed(it, TimeUnit.SECONDS.toMillis(
          resources.getInteger(R.integer.welcome_message_interval_seconds).toLong()
              * resources.getStringArray(R.array.welcome_screen_loading_messages).size))
    }

    welcomeProgressView.also {
      Glide.with(context).load(R.drawable.welcome_loading).into(it)
    }

    val prefs2 = CitizenSharedPreferences(context)
    if (prefs2.isDisplayProfilePhoto) {
      welcomeImageView.visibility = View.VISIBLE
      // Not editable, no progress bar, no placeholder and no load callback.
      SelfServiceImageUtil.showProfileImage(
          welcomeImageView,
          false,
          null,
          false,
          null,
          fileCacheUtil)
    } else {
      welcomeImageView.visibility = View.GONE
    }

    startTime = Date().time
    readAccessibleWelcomeMessage(welcomeText)
  }

  private val welcomeProgressView: ImageView by lazy { findViewById(R.id.welcome_progress) }

  /**
   * The first message shows at once, and each later one follows after the interval, stopping on
   * the last. For example, three messages appear at 0, duration and twice duration seconds.
   * statusCount lives in the closure, so each run moves it forward.
   */
  private fun startStatusMessageCycling() {
    val resources = resources
    val statuses: Array<String> =
        resources.getStringArray(R.array.welcome_screen_loading_messages)
    val duration = resources.getInteger(R.integer.welcome_message_interval_seconds)
    var statusCount = 0
    if (statuses.isNotEmpty()) {

      statusMessageRunnable =
          Runnable {
                statusView.text = statuses[statusCount]
                statusCount++
                statusMessageRunnable?.run {
                  if (statusCount < statuses.size) {
                    statusMessageHandler.postDelayed(
                        this, TimeUnit.SECONDS.toMillis(duration.toLong()))
                  }
                }
              }
              .also {
                // The field is set before the first run, because the runnable reads it to repost
                // itself.
                statusMessageRunnable = it
                it.run()
              }
    }
  }

  /**
   * Dismisses at once; exit then sets the flag that makes the pending timeout a no-op.
   */
  fun setDataLoaded() {
    LogUtil.debug("View", "Setting isDataLoaded")
    exit()
  }

  private fun readAccessibleWelcomeMessage(welcomeText: String) {
    val handler = Handler(Looper.getMainLooper())
    // The greeting is spoken after ACCESSIBILITY_MESSAGE_DELAY milliseconds, as postDelayed takes
    // milliseconds.
    handler.postDelayed(
        { announceForAccessibility(welcomeText) }, ACCESSIBILITY_MESSAGE_DELAY.toLong())
  }

  private fun exit() {
    // The welcome is marked seen before the animation starts, so the next inflation uses the
    // returning greeting.
    CitizenSharedPreferences(context).setWelcomeScreenSeen(true)
    statusMessageRunnable?.let { statusMessageHandler.removeCallbacks(it) }
    isDataLoaded = true
    val animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left)
    animation.interpolator = FastOutSlowInInterpolator()
    animation.setAnimationListener(
        object : Animation.AnimationListener {
          override fun onAnimationStart(animation: Animation) {}

          override fun onAnimationEnd(animation: Animation) {
            // After this call the view detaches itself from its parent, or only hides itself when
            // it has no parent.
            DeviceUtil.haltScreenReader(context)
            (parent as? ViewGroup)?.removeView(this@WelcomeView) ?: run { visibility = View.GONE }

            (context as? BaseNavigationActivity)?.let {
              val prefs = CitizenSharedPreferences(context)
              prefs.setWelcomeScreenSeen(true)

              val actionBarElevation =
                  resources.getDimensionPixelSize(R.dimen.toolbar_elevation).toFloat()
              // The activity must have a support action bar, or the non-null assertion throws.
              it.supportActionBar!!.elevation = actionBarElevation
              it.enableNavigationDrawer()
              welcomeViewContainer?.onWelcomeViewDismissed()
            }
          }

          override fun onAnimationRepeat(animation: Animation) {}
        })

    this.startAnimation(animation)
  }

  interface WelcomeViewContainer {
    fun onWelcomeViewDismissed()
  }

  companion object {
    private const val ACCESSIBILITY_MESSAGE_DELAY = 500
  }
}
