/*
 * Builds a person's details in code: a scroll view around a vertical list in which each detail
 * that is present adds a label and a selectable value. The person comes from the fragment
 * arguments and is read once in onCreate. Injection there supplies the shared preferences, which
 * decide how the age is worded. When no person is found, the list stays empty.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Person;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import javax.inject.Inject;

/**
 * The details tab of a person found by a person search: name, reference, gender, date of birth,
 * age, email and special cautions, each under its label; details the person lacks are left out.
 */
public class PersonDetailsFragment extends BaseDetailTabFragment {

    /**
     * The key under which newInstance stores the parcelable person and onCreate reads it back.
     */
    private static final String PERSON = "person";

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private Person person;

    public static PersonDetailsFragment newInstance(Person person) {
        PersonDetailsFragment fragment = new PersonDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(PERSON, person);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens in onCreate, so sharedPreferences is set before onCreateView reads it
        // for the age.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        super.onCreate(savedInstanceState);
        person = requireArguments().getParcelable(PERSON);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        ScrollView scrollView = new ScrollView(context);
        LinearLayout details = new LinearLayout(context);
        details.setOrientation(LinearLayout.VERTICAL);
        // The cast to int drops any fraction of the pixel value.
        int padding = (int) ViewUtil.dpToPixels(getResources(), 16);
        details.setPadding(padding, padding, padding, padding);
        scrollView.addView(details);

        if (person != null) {
            addDetail(details, R.string.person_details_name, person.getFullName(context));
            addDetail(details, R.string.person_details_reference, person.getReference());
            addDetail(details, R.string.person_details_gender, person.getGenderLocalizedString());
            addDetail(details, R.string.person_details_date_of_birth, person.getFormattedDateOfBirth(context));
            // An age of 0 or less is taken as unknown and left out. Every other detail is dropped
            // only when its text is null or empty.
            if (person.getAge() > 0) {
                // The preference chooses between two plural resources, and the hidden one is used
                // when showing the year is disabled.
                int agePlural = sharedPreferences.isDisplayYearInClientAgeEnabled()
                    ? R.plurals.client_age_years : R.plurals.client_age_years_hidden;
                // The age serves both as the quantity that picks the plural form and as the format
                // argument. For example, 1 picks the singular form and shows 1.
                addDetail(details, R.string.person_details_age,
                    getResources().getQuantityString(agePlural, person.getAge(), person.getAge()));
            }
            addDetail(details, R.string.person_details_email, person.getEmail());
            addDetail(details, R.string.person_details_special_cautions, person.getSpecialCautions());
        }
        return scrollView;
    }

    private void addDetail(LinearLayout details, @StringRes int labelResID, String value) {
        // A null or empty value adds nothing, so a missing detail leaves no bare label.
        if (StringUtil.isNullOrEmpty(value)) {
            return;
        }
        Context context = details.getContext();
        TextView label = new TextView(context);
        label.setText(labelResID);
        details.addView(label);

        TextView valueView = new TextView(context);
        valueView.setText(value);
        valueView.setTextIsSelectable(true);
        int spacing = (int) ViewUtil.dpToPixels(getResources(), 12);
        // Bottom padding only, which separates this value from the next label.
        valueView.setPadding(0, 0, 0, spacing);
        details.addView(valueView);
    }
}
