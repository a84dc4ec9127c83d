/*
 * Shows an acknowledgement screen built from a raw HTML resource, with optional top and bottom
 * logos and a hide switch. Choosing the toolbar's agree item saves the text and app version seen,
 * plus the switch state, to AppInformationPreferences and then opens the login screen intent. The
 * view binding exists only between onCreateView and onDestroyView. The switch state is kept across
 * recreation through the saved instance state.
 */
package com.lanbedex.citizenframeworklib.appnotice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.databinding.FragmentAppInformationBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.DeviceUtil
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.core.resources.DrawableUtil
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil
import androidx.core.text.HtmlCompat
import javax.inject.Inject

/**
 * Fragment allowing to set an "acknowledgement" text screen, to be able to set
 * a requirement before entering the app.
 */
class AppInformationFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the non-null binding accessor throws if
     * used outside that window.
     */
    private var _binding: FragmentAppInformationBinding? = null

    private val binding: FragmentAppInformationBinding get() = _binding!!

    init {
        // Injection runs in the constructor, so both lateinit fields are filled before any
        // lifecycle callback reads them.
        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)
    }

    @Inject lateinit var appInformationPreferences: AppInformationPreferences

    @Inject lateinit var baseLogoutRequestUtil: BaseLogoutRequestUtil

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAppInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.app_information_agree -> {
                    onContinue()
                    true
                }
                else -> false
            }
        }

        val textView = binding.appInformationText
        // Flag 0 is HtmlCompat's legacy parsing mode; the LinkMovementMethod on the next line
        // makes links in the HTML clickable.
        textView.text = HtmlCompat.fromHtml(appInformationText, 0)
        textView.movementMethod = LinkMovementMethod()

        // Hide logos if the images are not found
        setImage(binding.appInformationTopLogo, "app_information_logo_top")
        setImage(binding.appInformationBottomLogo, "app_information_logo_bottom")

        // Restores the switch only after recreation; on a first launch it keeps the layout's
        // default.
        if (savedInstanceState != null) {
            binding.appInformationHideSwitch.isChecked =
                savedInstanceState.getBoolean(STATE_HIDE_SWITCH_CHECKED)
        }
    }

    private fun setImage(imageView: ImageView, imageName: String) {
        val bottomLogoResource =
            DrawableUtil.getDrawableResourceID(requireContext(), imageName)
        // A resource ID of 0 means no drawable with that name exists, so the logo view is removed
        // from the layout.
        if (bottomLogoResource > 0) {
            imageView.setImageResource(bottomLogoResource)
        } else {
            imageView.visibility = View.GONE
        }
    }

    /**
     * Lazy, so the raw resource is read once per fragment instance, and the text that is displayed
     * is the same text stored in onContinue. Any exception during the read yields an empty string.
     */
    private val appInformationText by lazy {
        try {
            resources.openRawResource(R.raw.app_information_text).use { str ->
                val buffer = ByteArray(str.available())
                str.read(buffer)
                String(buffer)
            }
        } catch (e: Exception) {
            ""
        }
    }

    private fun onContinue() {
        appInformationPreferences.lastTextSeen = appInformationText
        appInformationPreferences.lastVersionSeen = DeviceUtil.getInstance().appVersionCode

        val shouldHideAppNotice = binding.appInformationHideSwitch.isChecked
        appInformationPreferences.hideAppNotice = shouldHideAppNotice

        val context = requireContext()
        val loginIntent = baseLogoutRequestUtil.getLoginScreenIntent(context)
        ActivityNavigator.startActivity(context, loginIntent, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(
            STATE_HIDE_SWITCH_CHECKED, binding.appInformationHideSwitch.isChecked
        )
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Drops the view references so the fragment does not hold destroyed views while it stays
        // on the back stack.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val STATE_HIDE_SWITCH_CHECKED = "hideSwitchChecked"
    }
}
