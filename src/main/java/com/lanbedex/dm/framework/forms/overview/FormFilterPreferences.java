package com.lanbedex.dm.framework.forms.overview;

import android.content.SharedPreferences;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

/**
 * The filter of the form questions overview: which questions it lists (all, answered or
 * unanswered), whether only required questions are listed, and whether notes are shown.
 */
public class FormFilterPreferences {

    /**
     * Which questions the overview lists by whether they have an answer.
     */
    public enum AnswerStateFilter {
        ALL, ANSWERED, UNANSWERED
    }

    private static final String KEY_ANSWER_STATE_FILTER = "formFilterAnswerState";
    private static final String KEY_SHOW_REQUIRED_ONLY = "formFilterShowRequiredOnly";
    private static final String KEY_SHOW_NOTES = "formFilterShowNotes";

    private final LanbedexSharedPreferences lanbedexSharedPreferences;

    @Inject
    public FormFilterPreferences(LanbedexSharedPreferences lanbedexSharedPreferences) {
        this.lanbedexSharedPreferences = lanbedexSharedPreferences;
    }

    private SharedPreferences getPreferences() {
        return lanbedexSharedPreferences.getSharedPreferences();
    }

    public AnswerStateFilter getAnswerStateFilter() {
        String filter = getPreferences().getString(KEY_ANSWER_STATE_FILTER, AnswerStateFilter.ALL.name());
        try {
            return AnswerStateFilter.valueOf(filter);
        } catch (IllegalArgumentException e) {
            return AnswerStateFilter.ALL;
        }
    }

    public void setAnswerStateFilter(AnswerStateFilter answerStateFilter) {
        getPreferences().edit().putString(KEY_ANSWER_STATE_FILTER, answerStateFilter.name()).apply();
    }

    public boolean isShowRequiredOnly() {
        return getPreferences().getBoolean(KEY_SHOW_REQUIRED_ONLY, false);
    }

    public void setShowRequired(boolean showRequiredOnly) {
        getPreferences().edit().putBoolean(KEY_SHOW_REQUIRED_ONLY, showRequiredOnly).apply();
    }

    /**
     * Until the user chooses, notes are shown as the app's default says.
     */
    public boolean isShowNotes() {
        return getPreferences().getBoolean(KEY_SHOW_NOTES, lanbedexSharedPreferences.getShowFormNotesDefault());
    }

    public void setShowNotes(boolean showNotes) {
        getPreferences().edit().putBoolean(KEY_SHOW_NOTES, showNotes).apply();
    }
}
