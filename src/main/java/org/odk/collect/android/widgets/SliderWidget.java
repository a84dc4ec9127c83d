/*
 * Parses an optional "slider-MIN-MAX-STEP" appearance into a range and maps slider positions to
 * the values min + progress × step. The current value is shown as text. value stays null until a
 * saved whole number is loaded or the user drags the slider, and getAnswer returns it as text.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.logic.AppearanceParser;

/**
 * A whole number picked on a slider. The appearance "slider-MIN-MAX-STEP" sets the range and the
 * step (e.g. "slider-0-10-2"); missing parts give 0, 100 and 1. The answer stays empty until the
 * slider is moved.
 */
public class SliderWidget extends QuestionWidget {

    private static final String SLIDER_APPEARANCE = "slider";

    private int min = 0;
    private int max = 100;
    private int step = 1;

    private final SeekBar slider;
    private final TextView valueView;
    private Integer value;

    public SliderWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt);

        // parseRange runs before the slider is built, because setMax below needs the parsed range.
        AppearanceParser.appearanceElementStartsWith(prompt.getAppearanceHint(), SLIDER_APPEARANCE, this::parseRange);

        valueView = new AppCompatTextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, answerFontSize);

        slider = new AppCompatSeekBar(context);
        // For "slider-0-10-2" the slider has 5 steps and values 0 to 10 by 2. For "slider-0-10-3"
        // it has 3 steps and stops at 9. step is at least 1, so this never divides by zero.
        slider.setMax((max - min) / step);
        slider.setEnabled(!prompt.isReadOnly());

        String answer = prompt.getAnswerText();
        if (answer != null) {
            try {
                setValue(Integer.parseInt(answer.trim()));
                // A saved value that falls between steps, such as 7 with step 2, puts the slider
                // at 6 but keeps 7 as the answer until the slider is moved. The listener is set
                // only after this, so this setProgress cannot overwrite value.
                slider.setProgress((value - min) / step);
            } catch (NumberFormatException e) {
                value = null;
            }
        }

        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only moves made by the user change the answer.
                if (fromUser) {
                    setValue(min + progress * step);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        addView(valueView);
        addView(slider);
    }

    private void parseRange(String appearance) {
        String[] parts = appearance.split("-");
        try {
            if (parts.length > 1) {
                min = Integer.parseInt(parts[1]);
            }
            if (parts.length > 2) {
                max = Integer.parseInt(parts[2]);
            }
            if (parts.length > 3) {
                // A step below 1 becomes 1.
                step = Math.max(1, Integer.parseInt(parts[3]));
            }
        } catch (NumberFormatException e) {
            // a malformed part keeps the values parsed before it
        }
        // A max below min collapses the range to the single value min, which gives the slider a
        // max of 0.
        if (max < min) {
            max = min;
        }
    }

    private void setValue(int newValue) {
        value = newValue;
        valueView.setText(String.valueOf(newValue));
    }

    @Override
    public IAnswerData getAnswer() {
        // The answer is stored as text, not as integer data.
        return value == null ? null : new StringData(String.valueOf(value));
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
    }
}
