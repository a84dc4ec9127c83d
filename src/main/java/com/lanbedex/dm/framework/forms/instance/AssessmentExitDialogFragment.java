package com.lanbedex.dm.framework.forms.instance;

import com.lanbedex.dm.framework.R;

/**
 * Prompt shown when leaving an assessment that is new and still unchanged: keep it (save and close) or
 * discard it. The choice is carried out by the {@link AssessmentInstanceContainerFragment} that shows this dialog.
 */
public class AssessmentExitDialogFragment extends BaseFormExitDialogFragment {

    @Override
    protected String getMessage() {
        return getString(R.string.assessment_exit_message);
    }

    @Override
    protected int getTitleResID() {
        return R.string.assessment_exit_title;
    }

    @Override
    protected void onSave() {
        ((AssessmentInstanceContainerFragment) requireParentFragment()).onAssessmentSaveClick();
    }

    @Override
    protected void onDiscard() {
        ((AssessmentInstanceContainerFragment) requireParentFragment()).onAssessmentDiscardClick();
    }
}
