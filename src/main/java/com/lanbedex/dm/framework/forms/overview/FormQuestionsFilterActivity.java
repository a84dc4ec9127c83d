/*
 * Shows an overlay screen where the user picks which form questions to list: all, answered or
 * unanswered, plus switches for showing only required questions and for showing notes. Each
 * control writes to the injected FormFilterPreferences as soon as it changes, and the screen sets
 * no result of its own. The current stored values are loaded into the controls before any listener
 * is attached. launch opens the screen through ActivityNavigator with REQUEST_CODE, which the
 * opening activity can match when the screen closes.
 */
package com.lanbedex.dm.framework.forms.overview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.forms.overview.FormFilterPreferences.AnswerStateFilter;
import com.lanbedex.dm.framework.ui.activities.DMOverlayActivity;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import javax.inject.Inject;

public class FormQuestionsFilterActivity extends DMOverlayActivity {

    /**
     * Passed to startOverlayActivityForResult by launch, so the opening activity can recognise
     * this screen's result by this code.
     */
    public static final int REQUEST_CODE = 322;

    @Inject
    BaseFileCacheUtil fileCacheUtil;

    @Inject
    FormFilterPreferences formFilterPreferences;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FormQuestionsFilterActivity.class);
        ActivityNavigator.INSTANCE.startOverlayActivityForResult(activity, intent, REQUEST_CODE, true, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so fileCacheUtil and formFilterPreferences are
        // already set if the base class calls getBaseFileCacheUtil or attachContentView during its
        // own onCreate.
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
        super.onCreate(savedInstanceState);
        setBackIcon(getString(R.string.form_filter_back_button));
    }

    @Override
    protected void attachContentView(ViewGroup parent) {
        getLayoutInflater().inflate(R.layout.activity_form_questions_filter, parent, true);

        // The stored filter is applied to the radio buttons before the change listener is attached
        // below, so restoring the saved choice does not write it back to the preferences.
        AnswerStateFilter selectedAnswerFilter = formFilterPreferences.getAnswerStateFilter();
        switch (selectedAnswerFilter) {
            case ALL:
                setChecked(R.id.show_questions_all);
                break;
            case ANSWERED:
                setChecked(R.id.show_questions_answered);
                break;
            case UNANSWERED:
                setChecked(R.id.show_questions_unanswered);
                break;
        }

        RadioGroup showQuestionsGroup = findViewById(R.id.show_questions_group);
        showQuestionsGroup.setOnCheckedChangeListener((group, checkedId) -> {
            AnswerStateFilter newAnswerFilter;
            if (checkedId == R.id.show_questions_all) {
                newAnswerFilter = AnswerStateFilter.ALL;
            } else if (checkedId == R.id.show_questions_answered) {
                newAnswerFilter = AnswerStateFilter.ANSWERED;
            } else if (checkedId == R.id.show_questions_unanswered) {
                newAnswerFilter = AnswerStateFilter.UNANSWERED;
            } else {
                // An id that matches none of the three buttons, such as the -1 a RadioGroup
                // reports when its check is cleared, leaves the stored filter unchanged.
                return;
            }
            formFilterPreferences.setAnswerStateFilter(newAnswerFilter);
        });

        TextView showQuestionsLabel = findViewById(R.id.show_questions_label);

        SwitchCompat showRequiredSwitch = findViewById(R.id.show_required_switch);
        // Both switches copy the label's current text colour so that their text matches the radio
        // group's heading.
        showRequiredSwitch.setTextColor(showQuestionsLabel.getCurrentTextColor());
        // The saved value is set before the listener is attached, so showing the stored state does
        // not trigger a write.
        showRequiredSwitch.setChecked(formFilterPreferences.isShowRequiredOnly());
        showRequiredSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            formFilterPreferences.setShowRequired(isChecked);
        });

        SwitchCompat showNotesSwitch = findViewById(R.id.show_notes_switch);
        showNotesSwitch.setTextColor(showQuestionsLabel.getCurrentTextColor());
        showNotesSwitch.setChecked(formFilterPreferences.isShowNotes());
        showNotesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            formFilterPreferences.setShowNotes(isChecked);
        });
    }

    /**
     * The id must refer to a RadioButton in the inflated layout, or the cast fails.
     */
    private void setChecked(int rButtonId) {
        ((RadioButton) findViewById(rButtonId)).setChecked(true);
    }

    /**
     * Hands the base class the fileCacheUtil that was injected into this subclass.
     */
    @Override
    public BaseFileCacheUtil getBaseFileCacheUtil() {
        return this.fileCacheUtil;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves exactly like the back button. Any other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
