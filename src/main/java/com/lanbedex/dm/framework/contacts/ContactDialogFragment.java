/*
 * Passes the contacts to the sheet through its arguments as a parcelable list, so they survive the
 * fragment being recreated, and onCreateView reads them back into a vertical RecyclerView backed
 * by ContactsAdapter.
 */
package com.lanbedex.dm.framework.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that lists ways to contact someone; a tap on an entry starts that contact.
 */
public class ContactDialogFragment extends BottomSheetDialogFragment {

    private static final String KEY_CONTACTS = "contacts";

    public static ContactDialogFragment newInstance(List<Contact> contacts) {
        ContactDialogFragment fragment = new ContactDialogFragment();
        Bundle arguments = new Bundle();
        // putParcelableArrayList takes only an ArrayList, so the list is copied into one; a null
        // list would throw here.
        arguments.putParcelableArrayList(KEY_CONTACTS, new ArrayList<>(contacts));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // requireArguments throws when the fragment was created without newInstance and so has no
        // arguments.
        List<Contact> contacts = requireArguments().getParcelableArrayList(KEY_CONTACTS);
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // A missing list falls back to an empty one, so the sheet still opens, just with no
        // entries.
        recyclerView.setAdapter(new ContactsAdapter(contacts == null ? new ArrayList<>() : contacts));
        return recyclerView;
    }
}
