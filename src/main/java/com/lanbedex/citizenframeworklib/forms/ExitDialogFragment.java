/*
 * Modal dialog that offers a list of exit actions for a form and forwards the chosen one to the
 * hosting CitizenFormInstanceActivity. newInstance packs title, message and actions into the
 * fragment arguments, so they survive the system recreating the fragment. onCreateDialog reads
 * them back, builds a custom header and a plain item list, and maps each tapped action ID to save,
 * submit or discard on the activity.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class ExitDialogFragment extends DialogFragment {
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String ACTIONS = "actions";

    public static DialogFragment newInstance(String title, String message, List<FormAction> actions) {
        DialogFragment fragment = new ExitDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(MESSAGE, message);
        // putParcelableArrayList needs an ArrayList, so the given list is copied; FormAction must
        // be Parcelable for this to compile.
        bundle.putParcelableArrayList(ACTIONS, new ArrayList<>(actions));
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = requireArguments();
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.exit_form_dialog_header, null);
        TextView titleView = view.findViewById(R.id.exit_form_title);
        TextView messageView = view.findViewById(R.id.exit_form_message);

        String title = bundle.getString(TITLE);
        String message = bundle.getString(MESSAGE);

        // A null or empty title or message hides its view instead of leaving a blank line in the
        // header.
        if (StringUtil.isNullOrEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (StringUtil.isNullOrEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }

        List<FormAction> actions = bundle.getParcelableArrayList(ACTIONS);
        // Missing actions give a zero-length label array, so the dialog shows no items and the
        // click handler never indexes into the null list.
        int actionCount = actions != null ? actions.size() : 0;
        String[] labels = new String[actionCount];
        for (int i = 0; i < actionCount; i++) {
            labels[i] = actions.get(i).getLabel();
        }

        // Both the fragment and the built dialog are non-cancelable, so back presses and outside
        // taps do not dismiss it and the user must pick an item.
        setCancelable(false);
        return new MaterialAlertDialogBuilder(requireActivity())
                .setCustomTitle(view)
                .setCancelable(false)
                .setItems(labels, (d, which) -> {
                    // The dialog is itself in this class so I have to cast to get a
                    // handle on the activity
                    CitizenFormInstanceActivity activity = (CitizenFormInstanceActivity) requireActivity();
                    // The tapped position indexes actions in the same order as labels; any ID
                    // other than SAVE, SUBMIT or DISCARD matches no case and does nothing beyond
                    // the list's own dismissal.
                    String actionId = actions.get(which).getId();
                    switch (actionId) {
                        case "SAVE":
                            activity.onFormSaveClick();
                            break;
                        case "SUBMIT":
                            activity.enterFormSubmitFlow();
                            break;
                        case "DISCARD":
                            activity.deleteForm();
                            break;
                    }
                }).create();
    }
}
