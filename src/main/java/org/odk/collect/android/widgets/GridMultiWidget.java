/*
 * Builds a grid of choice tiles with GridWidget's helpers, marks the tiles whose values are in the
 * saved answer, and lets taps toggle tiles when the question is editable. items and options are
 * filled in step, so tile i belongs to choice i. getAnswer relies on that pairing to turn the
 * selected tiles into a SelectMultiData.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.SelectMultiData;
import org.javarosa.core.model.data.helper.Selection;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.views.ChoiceOption;

/**
 * Select several choices from a grid of tiles (see GridWidget); a tile is toggled by tapping it.
 */
public class GridMultiWidget extends BaseSelectWidget {

    private final List<SelectChoice> items;
    private final List<ChoiceOption> options = new ArrayList<>();

    public GridMultiWidget(Context context, FormEntryPrompt prompt, int numColumns) {
        super(context, prompt);

        items = prompt.getSelectChoices();
        // A saved answer's value is cast to a list of Selection; with no answer, no tile starts
        // selected.
        List<Selection> selected = prompt.getAnswerValue() != null
                ? (List<Selection>) prompt.getAnswerValue().getValue()
                : new ArrayList<>();

        ViewGroup grid = GridWidget.createGrid(context, numColumns);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (SelectChoice choice : items) {
            ChoiceOption option = (ChoiceOption) inflater.inflate(R.layout.grid_choice_option, grid, false);
            GridWidget.showChoice(context, prompt, choice, option);

            boolean isSelected = false;
            // Tiles are matched by choice value. For example, saved values b and c select the
            // tiles for b and c, and a saved value with no matching choice is ignored.
            for (Selection selection : selected) {
                if (choice.getValue().equals(selection.getValue())) {
                    isSelected = true;
                    break;
                }
            }
            option.setChoiceSelected(isSelected);

            if (!prompt.isReadOnly()) {
                // A tap flips only this tile and leaves the others unchanged.
                option.setOnClickListener(v -> option.setChoiceSelected(!option.getChoiceSelected()));
            }

            options.add(option);
            grid.addView(option);
        }

        addView(grid);
    }

    @Override
    public IAnswerData getAnswer() {
        List<Selection> selections = new ArrayList<>();
        // Tiles are walked in choice order, so selections follow the choice order rather than the
        // order of the taps; with nothing selected the answer is null.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getChoiceSelected()) {
                selections.add(new Selection(items.get(i)));
            }
        }
        return selections.isEmpty() ? null : new SelectMultiData(selections);
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
    }
}
