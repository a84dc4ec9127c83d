/*
 * Feeds a spinner that summarises the history of one form type. The closed spinner shows the type
 * name, a count of forms and a new-form entry, and its drop-down lists each form instance by date
 * and status. The constructor puts a null placeholder into an empty list so the spinner always has
 * an entry, and getRealCount skips that placeholder when counting. Tapping the summary's list
 * panel opens the drop-down only when real forms exist. Tapping a drop-down row navigates to that
 * form's details inside a transaction.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.forms.instance.CaseFormDetailsLoader;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.ui.NavigationAnimation;
import com.lanbedex.dm.framework.utils.DateUtil;

import java.util.List;

/**
 * Adapter class for assessment history popup menu list
 */
public class FormHistorySpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final List<CaseFormInstance> forms;
    private final String assessmentTypeName;
    /**
     * Count colour used when no real forms exist; hasItemsColour is used once at least one does.
     */
    private final int emptyColor;
    private final int hasItemsColour;
    /**
     * Shared by both the new text and its surrounding panel in every summary view.
     */
    private final View.OnClickListener newFormClickListener;

    /**
     * Class constructor
     *
     * @param context               - Context
     * @param forms                 - List of form instances
     * @param assessmentTypeName    - Name of form type category
     * @param newFormClickListener  - Listener notified when button to create new form is pressed.
     */
    public FormHistorySpinnerAdapter(Context context, List<CaseFormInstance> forms, String assessmentTypeName,
                                     final View.OnClickListener newFormClickListener) {
        this.context = context;
        this.forms = forms;
        this.layoutInflater = LayoutInflater.from(context);
        this.assessmentTypeName = assessmentTypeName;
        // The null is added to the caller's own list so the spinner has one entry to show;
        // getDropDownView renders it as an empty TextView and getRealCount ignores it.
        if(forms.isEmpty()) {
            forms.add(null);
        }
        this.emptyColor = ContextCompat.getColor(context, R.color.no_forms_counter);
        this.hasItemsColour = ContextCompat.getColor(context, R.color.forms_count_text);
        this.newFormClickListener = newFormClickListener;
    }
    @Override
    public int getCount() {
        // Includes the null placeholder, so an empty history still reports 1.
        return forms.size();
    }

    @Override
    public CaseFormInstance getItem(int position) {
        return forms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }

    /**
     * Count real forms in collection
     *
     * @return Form count
     */
    private int getRealCount() {
        // Example: for [null] the result is 0, and for three forms it is 3.
        int count = 0;
        for (CaseFormInstance caseFormInstance : forms) {
            if(caseFormInstance != null) {
                count++;
            }
        }

        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh summary view is inflated on each call instead of reusing convertView, and the
        // same summary is shown whatever position is selected.
        View spinnerView = layoutInflater.inflate(R.layout.form_history_spinner_top, parent, false);
        TextView labelView = spinnerView.findViewById(R.id.form_history_spinner_top_name);
        View listPanel = spinnerView.findViewById(R.id.form_history_spinner_top_list);
        TextView countView = spinnerView.findViewById(R.id.form_history_spinner_top_count);
        TextView newView = spinnerView.findViewById(R.id.form_history_spinner_top_new);
        View newPanel = spinnerView.findViewById(R.id.form_history_spinner_top_new_panel);
        ImageView clipboardIcon = spinnerView.findViewById(R.id.form_history_spinner_top_clipboard);

        labelView.setText(this.assessmentTypeName);
        int realCount = getRealCount();
        countView.setText(String.valueOf(realCount));
        // With no real forms, the grayed clipboard icon and emptyColor mark the empty state.
        clipboardIcon.setImageResource(realCount > 0 ? R.drawable.clipboard : R.drawable.clipboard_grayed);
        countView.setTextColor(realCount > 0 ? hasItemsColour : emptyColor);

        newView.setOnClickListener(newFormClickListener);
        newPanel.setOnClickListener(newFormClickListener);
        // realCount is captured when the view is built; performClick on the Spinner opens its
        // drop-down, and this is skipped when only the placeholder exists.
        listPanel.setOnClickListener(v -> {
            if(realCount > 0 && (parent instanceof Spinner)) {
                // Imitate a click of popup menu
                parent.performClick();
            }
        });

        return spinnerView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final CaseFormInstance currentItem = getItem(position);
        if(currentItem == null) {
            // Empty placeholder for the entry added when there are no forms
            return new TextView(context);
        }
        final ViewHolder holder;
        // Row views are recycled through the ViewHolder stored as the view's tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_assessment_history, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is reset on every call because it captures currentItem; loading the details
        // fragment and navigating both run inside Transaction.run.
        holder.formTab.setOnClickListener(v -> Transaction.run(new Transaction.Work() {
            @Override
            public void work() {
                Fragment fragment = CaseFormDetailsLoader.INSTANCE.loadDetailsFragment(currentItem);
                NavigationEvent event = new NavigationEvent(fragment, NavigationAnimation.Companion.createHorizontalSlideIn(), true);
                FragmentNavigator.Companion.getInstance().navigateMainContent(event);
            }
        }));
        holder.formMembers.setVisibility(View.GONE);

        holder.formDate.setText(DateUtil.getSystemFormattedHumanReadableDate(context, currentItem.getCreatedDateTime()));
        holder.formProgress.setText(currentItem.getLocalisedStatus());

        // Disable divider line for last position
        if(position < getCount() - 1) {
            // Example: with three forms, positions 0 and 1 show the divider and position 2 hides
            // it.
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * UI items view holder
     */
    private static class ViewHolder {
        private final RelativeLayout formTab;
        private final TextView formMembers;
        private final TextView formDate;
        private final TextView formProgress;
        private final View divider;

        public ViewHolder(View root) {
            formTab = root.findViewById(R.id.assessment_tab);
            formMembers = root.findViewById(R.id.assessment_members);
            formDate = root.findViewById(R.id.assessment_date);
            formProgress = root.findViewById(R.id.assessment_progress);
            divider = root.findViewById(R.id.assessment_divider);
        }
    }
}
