/*
 * Shows one string resource, chosen by the caller, centred in a text view that fills the whole
 * pane. newInstance stores the resource ID in the fragment's arguments, which are kept when the
 * fragment is recreated. onCreateView reads the ID back through requireArguments, so the fragment
 * has to be made with newInstance.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/**
 * The details pane of a master/detail screen while nothing is selected: a centred hint such as
 * "select a person to see the details".
 */
public class GenericDetailFragment extends Fragment {

    private static final String KEY_MESSAGE_RES_ID = "messageResID";

    public static GenericDetailFragment newInstance(@StringRes int messageResID) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_MESSAGE_RES_ID, messageResID);
        GenericDetailFragment fragment = new GenericDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView messageView = new TextView(requireContext());
        messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        messageView.setGravity(Gravity.CENTER);
        // setText(int) takes the value as a string resource ID. If the argument is missing, getInt
        // gives 0, which names no resource, and the lookup throws.
        messageView.setText(requireArguments().getInt(KEY_MESSAGE_RES_ID));
        return messageView;
    }
}
