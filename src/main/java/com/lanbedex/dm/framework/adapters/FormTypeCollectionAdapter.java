/*
 * Shows one Spinner row per form type of the relatable, built in code with no layout file. Data
 * arrives through setInstanceCollections, which replaces the adapter's own list and redraws every
 * row. Each bind gives the row's spinner a new FormHistorySpinnerAdapter built from a copy of the
 * type's forms, its locale name and a click handler. When clicked, that handler builds a
 * NewFormInstanceClickListener from the activity, relatable, progress bar and preferences passed
 * to the constructor.
 */
package com.lanbedex.dm.framework.adapters;

import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.listeners.NewFormInstanceClickListener;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The form types of a relatable, one cell each: the type with the number of its started forms,
 * whose history opens as a drop-down ({@link FormHistorySpinnerAdapter}), and a button that starts
 * a new form of the type.
 */
public class FormTypeCollectionAdapter extends RecyclerView.Adapter<FormTypeCollectionAdapter.FormTypeViewHolder> {

    /**
     * A form type with the forms of it the relatable has started.
     */
    public static class CaseFormInstanceCollection {
        /**
         * Both values are stored as given; the list is copied only when a row is bound.
         */
        private final CaseFormType caseFormType;
        private final List<CaseFormInstance> instances;

        public CaseFormInstanceCollection(CaseFormType caseFormType, List<CaseFormInstance> instances) {
            this.caseFormType = caseFormType;
            this.instances = instances;
        }

        public CaseFormType getCaseFormType() {
            return caseFormType;
        }

        public List<CaseFormInstance> getInstances() {
            return instances;
        }
    }

    private final FragmentActivity activity;
    private final FormRelatable relatable;
    private final ProgressBar progressBar;
    private final LanbedexSharedPreferences sharedPreferences;
    /**
     * Final and refilled in place, so it only changes through setInstanceCollections.
     */
    private final List<CaseFormInstanceCollection> instanceCollections = new ArrayList<>();

    public FormTypeCollectionAdapter(FragmentActivity activity, FormRelatable relatable, ProgressBar progressBar,
                                     LanbedexSharedPreferences sharedPreferences) {
        this.activity = activity;
        this.relatable = relatable;
        this.progressBar = progressBar;
        this.sharedPreferences = sharedPreferences;
    }

    public void setInstanceCollections(List<CaseFormInstanceCollection> instanceCollections) {
        // The entries are copied in, so later changes to the argument do not show until the method
        // is called again.
        this.instanceCollections.clear();
        this.instanceCollections.addAll(instanceCollections);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FormTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // MODE_DROPDOWN makes the history open as a list under the row rather than as a dialog.
        Spinner spinner = new Spinner(parent.getContext(), Spinner.MODE_DROPDOWN);
        // The spinner is the row itself, so it needs RecyclerView layout params; it takes the full
        // width and the height of its content.
        spinner.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FormTypeViewHolder(spinner);
    }

    @Override
    public void onBindViewHolder(@NonNull FormTypeViewHolder holder, int position) {
        CaseFormInstanceCollection collection = instanceCollections.get(position);
        CaseFormType caseFormType = collection.getCaseFormType();
        // The history adapter adds a placeholder to an empty list, so it gets its own copy.
        List<CaseFormInstance> forms = new ArrayList<>(collection.getInstances());
        // A fresh spinner adapter is set on every bind, so a recycled spinner never keeps the
        // forms of the row it showed before.
        holder.spinner.setAdapter(new FormHistorySpinnerAdapter(activity, forms, caseFormType.getLocaleName(),
                v -> new NewFormInstanceClickListener(activity, caseFormType, relatable, progressBar, null,
                        !sharedPreferences.isFilteredFormTypesEnabled()).onClick(v)));
    }

    @Override
    public int getItemCount() {
        return instanceCollections.size();
    }

    static class FormTypeViewHolder extends RecyclerView.ViewHolder {
        private final Spinner spinner;

        FormTypeViewHolder(Spinner spinner) {
            super(spinner);
            this.spinner = spinner;
        }
    }
}
