/*
 * Formats a text field's input as digits grouped three, two, then the rest, joined by a divider
 * string, and puts the cursor back after each edit. beforeTextChanged saves the edit start and the
 * old text. afterTextChanged then rewrites the Editable in place through formatSSN and uses the
 * saved values to place the selection.
 */
package com.lanbedex.dm.core.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lanbedex.dm.core.R;

import java.lang.ref.WeakReference;

public class SSNFormattingTextWatcher implements TextWatcher {
    private final WeakReference<EditText> weakEditText;
    private final String sectionDivider;

    private String mBeforeText;
    private int mLastStart;
    /**
     * Set while afterTextChanged is rewriting the text, so the nested callback that the rewrite
     * triggers returns early.
     */
    private boolean formatting;
    private boolean clearFlag;

    public SSNFormattingTextWatcher(EditText editText) {
        weakEditText = new WeakReference<>(editText);
        sectionDivider = editText.getContext().getString(R.string.ssn_divider);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        mLastStart = start;
        mBeforeText = sequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable str) {
        if (str.length() > 0 && weakEditText.get().getText().hashCode() == str.hashCode() && weakEditText.get().getError() != null) {
            weakEditText.get().setError(null);
        }

        if (formatting) {
            return;
        }

        formatting = true;

        int curPos = mLastStart;
        String beforeText = mBeforeText;
        String currentText = str.toString();
        String ssn = formatSSN(str);

        if (currentText.length() > beforeText.length()) {
            // The cursor keeps the same count of characters after it that followed the edit start
            // in the old text.
            int position = ssn.length() - (beforeText.length() - curPos);
            weakEditText.get().setSelection(Math.max(position, 0));
        } else {
            int position = ssn.length() - (currentText.length() - curPos);
            // After a deletion, a divider just before the cursor is skipped, so the next backspace
            // removes a digit.
            if (position > 0 && !Character.isDigit(ssn.charAt(position - 1))) {
                position--;
            }

            weakEditText.get().setSelection(Math.max(position, 0));
        }

        formatting = false;
    }

    private String formatSSN(Editable ssnText) {
        StringBuilder unmaskedText = new StringBuilder();

        int index = 0;
        // The index moves only past digits, because a delete shifts the next character into the
        // same index.
        while (index < ssnText.length()) {
            char nextChar = ssnText.charAt(index);

            if (Character.isDigit(nextChar)) {
                index++;
            } else {
                ssnText.delete(index, index+1);
            }
        }

        String digits = ssnText.toString();
        int length = digits.length();
        // Empty input, or more than ten digits, is left as plain digits.
        if (length==0 || length > 10){
            ssnText.clear();
            ssnText.append(digits);
            return digits;
        }

        if (digits.equals("1") && clearFlag) {
            ssnText.clear();

            clearFlag = false;
            return "";
        }

        int index2 = 0;
        boolean setOne = false;

        // For example, "123456789" becomes "123", divider, "45", divider, "6789", while "1234"
        // becomes "123", divider, "4".
        if (length > 3) {
            setOne = true;
            unmaskedText.append(digits, index2, index2 + 3);

            unmaskedText.append(sectionDivider);

            index2 += 3;
        }

        if (setOne && length - index2 > 2) {
            unmaskedText.append(digits, index2, index2 + 2);

            unmaskedText.append(sectionDivider);

            index2 += 2;
        }

        if (length > index2) {
            unmaskedText.append(digits.substring(index2));
        }

        //invalidating the string, so appending formatted string
        ssnText.clear();
        // This rewrite fires afterTextChanged again, which the formatting flag stops.
        ssnText.append(unmaskedText.toString());

        return unmaskedText.toString();
    }
}
