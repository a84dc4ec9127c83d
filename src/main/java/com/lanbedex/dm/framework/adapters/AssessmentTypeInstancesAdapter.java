/*
 * setInstanceCollections copies the given collections into the adapter's list and redraws every
 * cell. Each bind shows one assessment type's name and count, and greys the count and clipboard
 * when the count is zero. It also wires three click targets: the new text and its panel both start
 * a new assessment, and the list panel opens the history menu. Choosing a history entry loads that
 * assessment's details fragment and moves the main content to it with a horizontal slide, all
 * inside Transaction.run. The activity, relatable, progress bar and preferences given to the
 * constructor serve every cell.
 */
package com.lanbedex.dm.framework.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.forms.instance.AssessmentDetailsLoader;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.ui.NavigationAnimation;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The assessment types of a relatable, one cell each: the type with the number of its started
 * assessments, whose history opens as a pop-up menu, and a button that starts a new assessment of
 * the type. The cell looks like the closed form history spinner.
 */
public class AssessmentTypeInstancesAdapter extends RecyclerView.Adapter<AssessmentTypeInstancesAdapter.AssessmentTypeViewHolder> {

    /**
     * An assessment type with the assessments of it the relatable has started.
     */
    public static class AssessmentInstanceCollection {
        private final AssessmentType assessmentType;
        /**
         * Kept as given, not copied, so changes the caller makes to the list show up on the next
         * bind.
         */
        private final List<AssessmentInstance> instances;

        public AssessmentInstanceCollection(AssessmentType assessmentType, List<AssessmentInstance> instances) {
            this.assessmentType = assessmentType;
            this.instances = instances;
        }

        public AssessmentType getAssessmentType() {
            return assessmentType;
        }

        public List<AssessmentInstance> getInstances() {
            return instances;
        }
    }

    private final FragmentActivity activity;
    private final AssessmentRelatable relatable;
    private final ProgressBar progressBar;
    private final LanbedexSharedPreferences sharedPreferences;
    private final List<AssessmentInstanceCollection> instanceCollections = new ArrayList<>();
    /**
     * Both colours are resolved once, when the adapter is built.
     */
    private final int emptyColor;
    private final int hasItemsColour;

    public AssessmentTypeInstancesAdapter(FragmentActivity activity, AssessmentRelatable relatable, ProgressBar progressBar,
                                          LanbedexSharedPreferences sharedPreferences) {
        this.activity = activity;
        this.relatable = relatable;
        this.progressBar = progressBar;
        this.sharedPreferences = sharedPreferences;
        this.emptyColor = ContextCompat.getColor(activity, R.color.no_forms_counter);
        this.hasItemsColour = ContextCompat.getColor(activity, R.color.forms_count_text);
    }

    public void setInstanceCollections(List<AssessmentInstanceCollection> instanceCollections) {
        this.instanceCollections.clear();
        // The outer list is copied, so later changes to the caller's list do not reach the adapter
        // until this is called again; the collections themselves are shared.
        this.instanceCollections.addAll(instanceCollections);
        // Redraws every cell; there is no per-item change tracking.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AssessmentTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_history_spinner_top, parent, false);
        return new AssessmentTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AssessmentTypeViewHolder holder, int position) {
        AssessmentInstanceCollection collection = instanceCollections.get(position);
        AssessmentType assessmentType = collection.getAssessmentType();
        List<AssessmentInstance> instances = collection.getInstances();
        // Drives the cell's look: 0 shows "0" in the no_forms_counter colour with the grayed
        // clipboard, while 3 shows "3" in the forms_count_text colour with the normal clipboard.
        int count = instances.size();

        holder.labelView.setText(assessmentType.getLocaleName());
        holder.countView.setText(String.valueOf(count));
        holder.countView.setTextColor(count > 0 ? hasItemsColour : emptyColor);
        holder.clipboardIcon.setImageResource(count > 0 ? R.drawable.clipboard : R.drawable.clipboard_grayed);

        // A fresh listener is built on each click, so the preference is read at click time, not
        // bind time; its negation is passed as the last argument.
        View.OnClickListener newListener = v -> new NewAssessmentInstanceClickListener(activity, assessmentType, relatable,
                progressBar, null, !sharedPreferences.isFilteredFormTypesEnabled()).onClick(v);
        holder.newView.setOnClickListener(newListener);
        // The same handler is set on the text and on its surrounding panel, so a tap on either
        // starts a new assessment.
        holder.newPanel.setOnClickListener(newListener);
        // The history opens only when there are started assessments.
        holder.listPanel.setOnClickListener(v -> {
            // This is the list captured at bind time.
            if (!instances.isEmpty()) {
                showHistory(v, instances);
            }
        });
    }

    /**
     * Lists the started assessments (date and status); choosing one opens its details.
     */
    private void showHistory(View anchor, List<AssessmentInstance> instances) {
        // The menu is anchored to the tapped list panel.
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        for (int i = 0; i < instances.size(); i++) {
            AssessmentInstance instance = instances.get(i);
            // Each entry reads as the system-formatted creation date, a dash, then the localised
            // status.
            String date = DateUtil.getSystemFormattedHumanReadableDate(activity, instance.getCreatedDateTime());
            // Item ID and order are the list index i, which is how the click handler maps a chosen
            // entry back to its assessment: the third entry has ID 2.
            popupMenu.getMenu().add(0, i, i, date + " - " + instance.getLocalisedStatus());
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            AssessmentInstance instance = instances.get(item.getItemId());
            // The details fragment is loaded and the navigation issued inside the transaction's
            // work.
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() {
                    Fragment fragment = AssessmentDetailsLoader.INSTANCE.loadDetailsFragment(instance);
                    NavigationEvent event = new NavigationEvent(fragment, NavigationAnimation.Companion.createHorizontalSlideIn(), true);
                    FragmentNavigator.Companion.getInstance().navigateMainContent(event);
                }
            });
            // True marks the click as handled.
            return true;
        });
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return instanceCollections.size();
    }

    /**
     * Looks up the cell's views once per holder, so each bind only sets values on them.
     */
    static class AssessmentTypeViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelView;
        private final View listPanel;
        private final TextView countView;
        private final TextView newView;
        private final View newPanel;
        private final ImageView clipboardIcon;

        AssessmentTypeViewHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.form_history_spinner_top_name);
            listPanel = view.findViewById(R.id.form_history_spinner_top_list);
            countView = view.findViewById(R.id.form_history_spinner_top_count);
            newView = view.findViewById(R.id.form_history_spinner_top_new);
            newPanel = view.findViewById(R.id.form_history_spinner_top_new_panel);
            clipboardIcon = view.findViewById(R.id.form_history_spinner_top_clipboard);
        }
    }
}
