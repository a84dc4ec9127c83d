/*
 * Shows help questions one at a time in a single fragment slot. The question list and start index
 * come from the intent built by launchQuestionsActivity, and only the index is saved across
 * recreation. With more than one question the toolbar gets previous/next items. Each item moves
 * currentQuestionPosition, then updateToolbar greys out the item at either end, and showQuestion
 * swaps in a new details fragment that slides in the direction of travel. With a single question
 * no menu is inflated and only that question is shown.
 */
package com.lanbedex.citizenframeworklib.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.citizenframeworklib.data.models.help.HelpQuestion
import com.lanbedex.citizenframeworklib.databinding.ActivityHelpQuestionsBinding
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.logging.AnalyticsTracker
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.ui.NavigationAnimation

import javax.inject.Inject

/**
 * Drawable alpha runs from 0 to 255, so a disabled menu icon is drawn at 130 of 255, about half
 * opacity, while an enabled one is fully opaque.
 */
private const val ALPHA_DISABLED = 130

private const val ALPHA_VISIBLE = 255

/**
 * This activity displays a [HelpQuestionDetailsFragment] for a set of [HelpQuestion].
 * There are two mode for this activity:
 * - Show a single [HelpQuestion].
 * - Show a set of [HelpQuestion] for a given topic. In this case, the user is able to navigate between [HelpQuestion]
 *  using Next/Previous buttons.
 */
class HelpQuestionsActivity: BaseSelfServiceActivity() {

    /**
     * Assigned in addContentView. onCreate reads it right after super.onCreate, so it must be set
     * by then or the lateinit access throws.
     */
    private lateinit var binding: ActivityHelpQuestionsBinding

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Filled once from the intent and not changed afterwards; currentQuestionPosition indexes into
     * it.
     */
    private val questions = mutableListOf<HelpQuestion>()
    private var currentQuestionPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
        questions.addAll(intent.getParcelableArrayListExtra(KEY_QUESTIONS_LIST) ?: listOf())
        // The saved index takes precedence over the intent's, so after recreation the user stays
        // on the question they stepped to, not the one first tapped.
        currentQuestionPosition =
            savedInstanceState?.getInt(KEY_QUESTION_INDEX) ?: intent.getIntExtra(KEY_QUESTION_INDEX, 0)
        binding.toolbar.setNavigationIconBack(this)
        if (questions.size > 1) { // Toolbar with navigation menu
            binding.toolbar.inflateMenu(R.menu.help_menu)
            binding.toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.previous_item -> {
                        // There is no bounds check here. updateToolbar disables previous at index
                        // 0 and next at the last index, which keeps the position inside the list.
                        currentQuestionPosition--
                        updateToolbar()
                        showQuestion(
                            NavigationAnimation(
                                enterAnim = R.anim.slide_in_top,
                                exitAnim = R.anim.slide_out_bottom,
                            )
                        )
                        true
                    }
                    R.id.next_item -> {
                        currentQuestionPosition++
                        updateToolbar()
                        showQuestion(
                            NavigationAnimation(
                                enterAnim = R.anim.slide_in_bottom,
                                exitAnim = R.anim.slide_out_top,
                            )
                        )
                        true
                    }
                    else -> false
                }
            }
        }
        updateToolbar()
        // On recreation the fragment manager restores the existing details fragment, so it is only
        // added here on first creation.
        if (savedInstanceState == null) {
            showQuestion()
        }
    }

    /**
     * Without an animation the swap is instant, as on first display. Each call builds a fresh
     * fragment for the current index and replaces whatever is in the content slot.
     */
    private fun showQuestion(navigationAnimation: NavigationAnimation? = null) {
        val transaction = supportFragmentManager.beginTransaction()
        if (navigationAnimation != null) {
            transaction.setCustomAnimations(navigationAnimation.enterAnim, navigationAnimation.exitAnim)
        }
        transaction.replace(
            R.id.activity_fragment_content,
            HelpQuestionDetailsFragment.newInstance(questions[currentQuestionPosition]),
        )
        transaction.commit()
    }

    private fun updateToolbar() {
        binding.toolbar.title = getString(R.string.help_question_title)
        if (questions.size > 1) { // Toolbar with navigation menu. Set the current state of the question on NEXT/PREV menu icons.
            val nextItem = binding.toolbar.menu.findItem(R.id.next_item)
            val prevItem = binding.toolbar.menu.findItem(R.id.previous_item)
            // For example, with three questions at index 2, previous is enabled at full alpha,
            // while next is disabled because 2 == 3 - 1 and is drawn at 130.
            prevItem.isEnabled = currentQuestionPosition != 0
            prevItem.icon?.alpha = if (prevItem.isEnabled) ALPHA_VISIBLE else ALPHA_DISABLED
            nextItem.isEnabled = currentQuestionPosition != questions.size - 1
            nextItem.icon?.alpha = if (nextItem.isEnabled) ALPHA_VISIBLE else ALPHA_DISABLED
        }
    }

    override fun getLayoutID(): Int =
        R.layout.activity_help_questions

    override fun addContentView() {
        binding = ActivityHelpQuestionsBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.activity_fragment_content)
    }

    override fun onBackButtonPressed() {
        super.onBackButtonPressed()
        ActivityNavigator.slideOutActivity(this)
    }

    override fun getScreenName(): String =
        SCREEN_NAME

    /**
     * Only the index is saved; the question list is read again from the intent, which is kept
     * across recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_QUESTION_INDEX,currentQuestionPosition)
        super.onSaveInstanceState(outState)
    }

    companion object {

        const val KEY_QUESTIONS_LIST = "questions_list"
        const val KEY_QUESTION_INDEX = "question_index"
        const val SCREEN_NAME = "help"

        /**
         * The list is copied into an ArrayList for putParcelableArrayList. selectedPosition must
         * be a valid index, because showQuestion reads questions[selectedPosition] directly.
         */
        fun launchQuestionsActivity(context: Context, questions: List<HelpQuestion>, selectedPosition: Int) {
            val intent = Intent(context, HelpQuestionsActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_QUESTIONS_LIST, ArrayList(questions))
            bundle.putInt(KEY_QUESTION_INDEX, selectedPosition)
            intent.putExtras(bundle)
            ActivityNavigator.startActivity(context, intent, true)
        }
    }
}
