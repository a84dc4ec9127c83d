/*
 * Shows an overlay where the user picks which form overview questions to show, and writes each
 * choice straight into the injected FormFilterPreferences. loadUI first puts the stored values
 * into the radio group and two switches, and only then attaches listeners, so the initial state
 * does not write back or signal. Every user change stores the new value and then sends an empty
 * FragmentResult under RESULT_SUCCESS through the FragmentNavigator singleton.
 */
package com.lanbedex.dm.framework.forms.overview

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.SwitchCompat
import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.forms.overview.FormFilterPreferences.AnswerStateFilter
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.FragmentResult
import com.lanbedex.dm.framework.ui.fragments.OverlayFragment
import javax.inject.Inject

class FormOverviewFilterFragment :
    OverlayFragment() {

    @Inject
    lateinit var formFilterPreferences: FormFilterPreferences

    override fun loadUI(container: ViewGroup, root: View) {
        setTitle(R.string.form_overview_filter_title)
        setCloseIcon()

        // The layout is attached to the container right away because the last argument is true.
        val view = layoutInflater.inflate(
            R.layout.activity_form_questions_filter,
            container,
            true
        )

        val filter = formFilterPreferences.answerStateFilter

        // A null filter returns from loadUI here, before any listener is attached or either switch
        // is set from preferences.
        when (filter) {
            AnswerStateFilter.ALL -> setChecked(R.id.show_questions_all)
            AnswerStateFilter.ANSWERED -> setChecked(R.id.show_questions_answered)
            AnswerStateFilter.UNANSWERED -> setChecked(R.id.show_questions_unanswered)
            null -> return
        }

        view.findViewById<RadioGroup>(R.id.show_questions_group).apply {
            // A checked id outside the three known buttons leaves the preference unchanged and
            // sends no signal.
            setOnCheckedChangeListener { _, checkedId ->
                formFilterPreferences.answerStateFilter = when (checkedId) {
                    R.id.show_questions_all -> AnswerStateFilter.ALL
                    R.id.show_questions_answered -> AnswerStateFilter.ANSWERED
                    R.id.show_questions_unanswered -> AnswerStateFilter.UNANSWERED
                    else -> return@setOnCheckedChangeListener
                }
                sendUpdateSignal()
            }
        }

        val label = view.findViewById<TextView>(R.id.show_questions_label)
        view.findViewById<SwitchCompat>(R.id.show_required_switch).apply {
            // Copies the label's current text colour so that the switch text matches the radio
            // group label.
            setTextColor(label.currentTextColor)
            isChecked = formFilterPreferences.isShowRequiredOnly
            // Required-only goes through the setShowRequired setter, while notes below is assigned
            // as a property.
            setOnCheckedChangeListener { _: CompoundButton?, showRequiredOnly: Boolean ->
                formFilterPreferences.setShowRequired(showRequiredOnly)
                sendUpdateSignal()
            }
        }

        view.findViewById<SwitchCompat>(R.id.show_notes_switch).apply {
            setTextColor(label.currentTextColor)
            isChecked = formFilterPreferences.isShowNotes
            setOnCheckedChangeListener { _: CompoundButton?, showNotesOnly: Boolean ->
                formFilterPreferences.isShowNotes = showNotesOnly
                sendUpdateSignal()
            }
        }
    }

    private fun sendUpdateSignal() {
        // Each preference change sends one result carrying an empty Bundle, so the result key is
        // the only information sent.
        FragmentNavigator.getInstance()
            .sendResult(FragmentResult(RESULT_SUCCESS, Bundle()))
    }

    private fun setChecked(@IdRes radioButtonResID: Int) {
        requireView().findViewById<RadioButton>(radioButtonResID).isChecked = true
    }

    companion object {
        const val RESULT_SUCCESS = "formOverviewFilterResultSuccess"
    }

    /**
     * Injection runs at construction, so formFilterPreferences is set before loadUI reads it.
     */
    init {
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this)
    }
}
