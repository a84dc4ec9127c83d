/*
 * Asks the user to confirm deleting a saved person and does no deletion itself. Each click builds
 * a delete-style alert dialog fragment with confirm and cancel labels and shows it on the
 * activity's fragment manager. The dialog carries DELETE_PERSON_REQUEST_CODE, and its arguments
 * hold the person's temporary ID under DELETE_PERSON_TEMP_ID. A result handler can use these to
 * tell which person to delete.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.core.ui.AlertDialogFragment;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.SavedPerson;

public class DeletePersonListener implements View.OnClickListener {
    /**
     * Built from the class's simple name, giving "DeletePersonListener_delete". Renaming the class
     * changes the value that result handlers must match.
     */
    public static final String DELETE_PERSON_REQUEST_CODE = DeletePersonListener.class.getSimpleName() + "_delete";
    public static final String DELETE_PERSON_TEMP_ID = "person_temp_id";
    private final FragmentActivity activity;
    private final SavedPerson savedPerson;

    public DeletePersonListener(FragmentActivity activity, SavedPerson savedPerson) {
        this.activity = activity;
        this.savedPerson = savedPerson;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        String body = context.getResources().getString(R.string.person_search_delete_body);
        Bundle args = new Bundle();
        // Read at click time, so the dialog carries the temporary ID the person has when tapped.
        args.putString(DELETE_PERSON_TEMP_ID, savedPerson.getTempID());
        String positive = context.getResources().getString(R.string.dialog_delete_confirm);
        String negative = context.getResources().getString(R.string.dialog_delete_cancel);
        boolean deleteDialog = true;
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(
                DELETE_PERSON_REQUEST_CODE,
                null,
                body,
                positive,
                negative,
                deleteDialog,
                args
        );
        dialogFragment.show(activity.getSupportFragmentManager(), AlertDialogFragment.TAG);
    }
}
