package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.core.phone.PhoneNumberClickListener;
import com.lanbedex.dm.framework.db.PhoneNumber;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

/**
 * The phone numbers of a person, one row each (the number, and its type when it has one); tapping a
 * row calls the number.
 */
public class PhoneNumberList extends LinearLayout {

    public PhoneNumberList(Context context) {
        this(context, null);
    }

    public PhoneNumberList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneNumberList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Shows phoneNumbers in place of the numbers shown before.
     */
    public void addPhoneNumbers(List<PhoneNumber> phoneNumbers) {
        removeAllViews();
        for (PhoneNumber phoneNumber : phoneNumbers) {
            String number = phoneNumber.getPhoneNumber();
            if (StringUtil.isNullOrEmpty(number)) {
                continue;
            }
            TextView row = new TextView(getContext());
            String type = phoneNumber.getPhoneType();
            row.setText(StringUtil.isNullOrEmpty(type) ? number : number + " (" + type + ")");
            row.setOnClickListener(new PhoneNumberClickListener(number));
            addView(row);
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
