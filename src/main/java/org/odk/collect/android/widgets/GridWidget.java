package org.odk.collect.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.SelectOneData;
import org.javarosa.core.model.data.helper.Selection;
import org.javarosa.form.api.FormEntryCaption;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.listeners.AdvanceToNextListener;
import org.odk.collect.android.utilities.FileUtils;
import org.odk.collect.android.views.ChoiceOption;
import org.odk.collect.android.views.FlowLayout;

/**
 * Select one choice from a grid of tiles showing each choice's image, or its text when it has
 * none. numColumns fixes the number of columns; -1 fits as many tiles in a row as there is room
 * for. With quickAdvance, picking a tile moves on to the next screen.
 */
public class GridWidget extends BaseSelectWidget {

    private final List<SelectChoice> items;
    private final List<ChoiceOption> options = new ArrayList<>();

    public GridWidget(Context context, FormEntryPrompt prompt, int numColumns, boolean quickAdvance) {
        super(context, prompt);

        items = prompt.getSelectChoices();
        String selectedValue = prompt.getAnswerValue() != null
                ? ((Selection) prompt.getAnswerValue().getValue()).getValue()
                : null;

        ViewGroup grid = createGrid(context, numColumns);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (SelectChoice choice : items) {
            ChoiceOption option = (ChoiceOption) inflater.inflate(R.layout.grid_choice_option, grid, false);
            showChoice(context, prompt, choice, option);
            option.setChoiceSelected(choice.getValue().equals(selectedValue));

            if (!prompt.isReadOnly()) {
                option.setOnClickListener(v -> {
                    for (ChoiceOption other : options) {
                        other.setChoiceSelected(other == option);
                    }
                    if (quickAdvance && context instanceof AdvanceToNextListener) {
                        ((AdvanceToNextListener) context).advance();
                    }
                });
            }

            options.add(option);
            grid.addView(option);
        }

        addView(grid);
    }

    /**
     * A grid of numColumns columns, or a flowing layout when numColumns is not positive.
     */
    static ViewGroup createGrid(Context context, int numColumns) {
        if (numColumns > 0) {
            GridLayout gridLayout = new GridLayout(context);
            gridLayout.setColumnCount(numColumns);
            return gridLayout;
        }
        return new FlowLayout(context);
    }

    /**
     * Puts the choice's image on the tile, or its text when it has no image or the image cannot
     * be read. Images are the files of the "defaults" folder beside the instance.
     */
    static void showChoice(Context context, FormEntryPrompt prompt, SelectChoice choice, ChoiceOption option) {
        option.setKey(choice.getValue());

        String imageText = prompt.getSpecialFormSelectChoiceText(choice, FormEntryCaption.TEXT_FORM_IMAGE);
        if (imageText != null) {
            File instancePath = Collect.getInstance().getFormController().getInstancePath();
            File defaults = new File(instancePath.getParentFile(), "defaults");
            Bitmap thumbnail = FileUtils.getBitmapThumbnail(context, new File(defaults, imageText.replace("jr://images/", "")));
            if (thumbnail != null) {
                option.setImage(thumbnail);
                option.setContentDescription(prompt.getSelectChoiceText(choice));
                return;
            }
        }
        option.setText(prompt.getSelectChoiceText(choice));
    }

    @Override
    public IAnswerData getAnswer() {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getChoiceSelected()) {
                return new SelectOneData(new Selection(items.get(i)));
            }
        }
        return null;
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
    }
}
