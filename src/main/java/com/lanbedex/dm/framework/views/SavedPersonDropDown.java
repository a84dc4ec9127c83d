package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.adapters.SelectPersonDropDownAdapter;
import com.lanbedex.dm.framework.clients.SelectablePerson;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.List;

import javax.inject.Inject;

/**
 * A drop-down of people saved on the device (clients, participants) to pick one from, under a
 * header row; ages carry "years" when the app is set to show them so.
 */
public class SavedPersonDropDown extends AppCompatSpinner {

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    public SavedPersonDropDown(Context context) {
        this(context, null);
    }

    public SavedPersonDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        InjectionWrapper.getInstance().getLanbedexComponent().inject(this);
    }

    /**
     * Offers people, below a header row showing headerText, with nothing picked yet.
     */
    public void setPeople(List<SelectablePerson> people, String headerText) {
        setAdapter(new SelectPersonDropDownAdapter(getContext(), people, headerText,
            sharedPreferences.isDisplayYearInClientAgeEnabled()));
        setSelection(0);
    }
}
