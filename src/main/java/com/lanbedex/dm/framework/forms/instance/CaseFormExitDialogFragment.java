package com.lanbedex.dm.framework.forms.instance;

import com.lanbedex.dm.framework.R;

/**
 * Prompt shown when leaving a case form that is new and still unchanged: keep it (save and close) or
 * discard it. The choice is carried out by the {@link CaseFormInstanceContainerFragment} that shows this dialog.
 */
public class CaseFormExitDialogFragment extends BaseFormExitDialogFragment {

    @Override
    protected String getMessage() {
        return getString(R.string.case_form_exit_message);
    }

    @Override
    protected int getTitleResID() {
        return R.string.case_form_exit_title;
    }

    @Override
    protected void onSave() {
        ((CaseFormInstanceContainerFragment) requireParentFragment()).onFormSaveClick();
    }

    @Override
    protected void onDiscard() {
        ((CaseFormInstanceContainerFragment) requireParentFragment()).onFormDiscardClick();
    }
}
