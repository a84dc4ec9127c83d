/*
 * A horizontal row that shows a filter's label and, for inline filters, builds one selectable
 * action per code-table entry inside an expandable area. Other filters open a bottom sheet through
 * the listener when the label is clicked. setFilter finds its child views by id, so they must
 * already be attached to this layout. setFilterEnabled uses the labelView that setFilter assigns,
 * so it must be called after setFilter.
 */
package com.lanbedex.dm.framework.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.db.Filter;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;

import java.util.List;

public class FilterView extends LinearLayout {

	/**
	 * Assigned only in setFilter, so it stays null until then.
	 */
	private TextView labelView;

	public FilterView(Context context) {
		super(context);
		init();
	}

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
	}

	/**
	 * Every call inflates and adds a new set of action views, so calling it twice on the same view
	 * duplicates the actions.
	 */
	public void setFilter(final Filter filter, final OnFilterChangeListener listener) {
		labelView = findViewById(R.id.filter_label);
		final ExpandableLayout expand = findViewById(R.id.filter_expandable);
		final LinearLayout actions = findViewById(R.id.filter_actions);
		labelView.setText(filter.getLabel());
		// Only the exact string "INLINE" takes this branch, and getAppearance must not return
		// null.
		if (filter.getAppearance().equals("INLINE")) {
			final List<CodeLookupEntry> codes = CodeLookupCollection.getInstance().getTable(filter.getCodeTableName());

			final LayoutInflater inflater = LayoutInflater.from(getContext());
			for (final CodeLookupEntry code : codes) {
				final View action = inflater.inflate(R.layout.filter_action, actions, false);
				((TextView)action.findViewById(R.id.filter_action_text)).setText(code.getValue());
				action.setOnClickListener(v -> {
					boolean multiSelect = filter.isMultiSelectInd();
					// The new state is read from the clicked view before any sibling is cleared,
					// so clicking an already selected action deselects it.
					boolean selected = !v.isSelected();
					// In single-select mode every sibling is cleared first, so at most one action
					// stays selected.
					if (!multiSelect) {
						for (int i = 0; i < actions.getChildCount(); i++) {
							actions.getChildAt(i).setSelected(false);
						}
					}
					action.setSelected(selected);
					listener.onSelectionChange(filter, code.getCode(), selected);
				});
				actions.addView(action);
			}

			labelView.setOnClickListener(label -> {
				// Read before toggle(), so true means the area is collapsing on this click.
				boolean expanded = expand.isExpanded();
				expand.toggle();
				boolean selected = false;
				// When collapsing, the label stays highlighted if any action is selected
				if (expanded) {
					for (int i = 0; i < actions.getChildCount(); i++) {
						if (actions.getChildAt(i).isSelected()) {
							selected = true;
						}
					}
				}
				// On expand, selected stays false, so opening the area always un-highlights the
				// label.
				setFilterEnabled(selected);
			});
		} else {
			labelView.setOnClickListener(l -> listener.showBottomSheet(filter));
		}
	}

	public void setFilterEnabled(boolean enabled) {
		labelView.setSelected(enabled);
	}
}
