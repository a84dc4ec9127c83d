/*
 * Shows the form types that can be started for one relatable record, grouped into category
 * sections in a grid, together with the existing form instances of each type. The relatable is
 * resolved from the fragment arguments written by newInstance, and every database read is wrapped
 * in Transaction.get. populateLargeScreenList builds the type collections and section headers in a
 * task posted to a Handler, then posts the adapter setup to the main thread. Tapping a form type
 * hands it to NewFormInstanceClickListener to start a new instance.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.FormTypeCollectionAdapter;
import com.lanbedex.dm.framework.adapters.SectionedAdapter;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategoryDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatableDao;
import com.lanbedex.dm.framework.forms.types.FormTypeItem;
import com.lanbedex.dm.framework.listeners.NewFormInstanceClickListener;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FormTypesFragment extends BaseFormTypesFragment {

    /**
     * Argument keys; newInstance writes both, and getFormRelatable resolves a relatable only when
     * both are present.
     */
    private static final String KEY_FORM_RELATABLE_ID = "formRelatableID";
    private static final String KEY_FORM_RELATABLE_TYPE = "formRelatableType";

    /**
     * Map from form type internal ID to the relatable's instances of that type; created in
     * onCreate, cleared at the start of each populate pass and refilled by setInstanceCount.
     */
    private LongSparseArray<List<CaseFormInstance>> instances;

    /**
     * One entry per displayed form type, in display order; section start positions index into this
     * list, so the two must be built in step.
     */
    private List<FormTypeCollectionAdapter.CaseFormInstanceCollection> formInstanceCollections;

    /**
     * Created only when at least one form type is shown, and stays null when the empty text is
     * displayed instead.
     */
    private FormTypeCollectionAdapter formTypeCollectionAdapter;

    /**
     * Use this instead of the constructor so the values live in the arguments Bundle and survive
     * re-creation; typeString must be the exact name of a FormRelatable.RELATABLE_TYPE constant
     * for getFormRelatable to read it back.
     */
    public static FormTypesFragment newInstance(long relatableID, String typeString) {
        FormTypesFragment formTypesFragment = new FormTypesFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_FORM_RELATABLE_ID, relatableID);
        bundle.putString(KEY_FORM_RELATABLE_TYPE, typeString);
        formTypesFragment.setArguments(bundle);
        return formTypesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allocated once per fragment instance; populateLargeScreenList and setInstanceCount use
        // it without a null check, so both must run after onCreate.
        instances = new LongSparseArray<>();
    }

    /**
     * Returns FormRelatable object representing form types to display.
     *
     * @return FormRelatable object or null.
     */
    protected FormRelatable getFormRelatable() throws SQLException {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(KEY_FORM_RELATABLE_ID) &&
                bundle.containsKey(KEY_FORM_RELATABLE_TYPE)) {
            long relatableID = bundle.getLong(KEY_FORM_RELATABLE_ID);
            // valueOf needs an exact constant name: a string that matches none throws
            // IllegalArgumentException, and a null string throws NullPointerException.
            FormRelatable.RELATABLE_TYPE type = FormRelatable.RELATABLE_TYPE.valueOf
                    (bundle.getString(
                            KEY_FORM_RELATABLE_TYPE));
            return FormRelatableDao.getInstance().getFormRelatable(relatableID, type);
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void populateLargeScreenList() {

        //lets make sure the cache is empty, in case we leave the screen and call this function again
        instances.clear();

        //get relatable
        final FormRelatable relatable = Transaction.get(new Transaction.Getter<FormRelatable>() {
            @Override
            public FormRelatable get() throws Exception {
                return getFormRelatable();
            }
        });
        // The same tag set is used for every category below, so it decides both whether a category
        // appears and which types it lists.
        final String[] tags = relatable.getTags();

        final List<SectionedAdapter.Section> sections = new ArrayList<>();
        formInstanceCollections = new ArrayList<>();

        // Without a view there is no RecyclerView to fill, so nothing is loaded.
        View view = getView();
        if (view == null) {
            return;
        }
        RecyclerView recyclerView = view.findViewById(R.id.fragment_assessment_grid);
        // A Handler built with no arguments posts to the current thread's Looper, so the loading
        // runs in a later message after this method returns; the fragment and activity are checked
        // again because they may be gone by then.
        new Handler().post(() -> {
            if (ViewUtil.isValidFragment(this) && ViewUtil.isValidActivity(getActivity())) {
                // Rebuilds the per-type instance map before the categories are walked.
                setInstanceCount();

                //get all categories
                List<CaseFormTypeCategory> caseFormTypeCategories = Transaction.get(new Transaction
                        .Getter<List<CaseFormTypeCategory>>() {
                    @Override
                    public List<CaseFormTypeCategory> get() throws Exception {
                        return CaseFormTypeCategoryDao.getInstance().readAll();
                    }
                });

                // Categories keep the order returned by readAll; inactive ones and those with no
                // types matching the tags are skipped and get no section header.
                for (final CaseFormTypeCategory caseFormTypeCategory : caseFormTypeCategories) {
                    //if the category is active and has forms in it, add the category and its forms to the list
                    if (caseFormTypeCategory.isActive() &&
                            Transaction.get(new Transaction.Getter<Integer>() {
                                @Override
                                public Integer get() throws Exception {
                                    return caseFormTypeCategory
                                            .getCaseFormTypes(tags).size();
                                }
                            }
                            ) > 0) {

                        //category has items
                        List<CaseFormType> formTypes = Transaction.get(new Transaction
                                .Getter<List<CaseFormType>>() {
                            @Override
                            public List<CaseFormType> get() throws Exception {
                                return caseFormTypeCategory.getCaseFormTypes(tags);
                            }
                        });

                        //add category to the adapter as a section
                        String categoryLabel;
                        // The label comes from a string resource with ((NAME)) and ((NUMBER))
                        // placeholders; for example a category whose locale name is "Intake" with
                        // 3 matching types gets "Intake" and "3" filled into the template.
                        String abbreviation = caseFormTypeCategory.getLocaleName();
                        categoryLabel = getString(R.string.form_type_category)
                                .replace("((NAME))",
                                        abbreviation)
                                .replace("((NUMBER))", String.valueOf(formTypes
                                        .size()));

                        // The section starts at the number of collections already added, which is
                        // the position of this category's first type; if the first category added
                        // 3 types, the second section starts at 3.
                        sections.add(new SectionedAdapter.Section(formInstanceCollections.size(),
                                categoryLabel));
                        //add the forms to the list
                        for (final CaseFormType caseFormType : formTypes) {
                            // A fresh list per form type; this local shadows the instances field,
                            // which is not touched here.
                            final List<CaseFormInstance> instances = new ArrayList<>();
                            // find existing instances for the current type
                            List<Long> existingFormInstancesForType =
                                    getExistingFormInstancesForType(caseFormType.getInternalID());
                            // The helper returns only IDs, so each instance is loaded again by ID
                            // in its own transaction.
                            CaseFormInstanceDao caseFormInstanceDao = CaseFormInstanceDao
                                    .getInstance();
                            for (final Long instanceID: existingFormInstancesForType) {
                                instances.add(Transaction.get(new Transaction.Getter<CaseFormInstance>() {
                                    @Override
                                    public CaseFormInstance get() throws Exception {
                                        return caseFormInstanceDao.readAtMostOne(instanceID);
                                    }
                                }));
                            }

                            formInstanceCollections.add(new FormTypeCollectionAdapter
                                    .CaseFormInstanceCollection(caseFormType, instances));
                        }
                    }
                }

                // Adapter and visibility changes are made on the main thread, so they are posted
                // to the main Looper.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    View currentView = getView();
                    // The view may have been destroyed before this runs; returning early leaves
                    // the progress bar as it was.
                    if (currentView == null) {
                        return;
                    }
                    ProgressBar progressBar = currentView.findViewById(R.id
                            .fragment_assessment_types_progress);
                    // No active category had a matching type, so the empty message replaces the
                    // grid.
                    if (formInstanceCollections.isEmpty()) {
                        TextView emptyText = currentView.findViewById(R.id
                                .fragment_form_types_empty);
                        emptyText.setText(R.string.case_form_category_empty);
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        //Create adapter and set sections
                        formTypeCollectionAdapter =
                                new FormTypeCollectionAdapter(getActivity(),
                                        relatable, progressBar, sharedPreferences);
                        formTypeCollectionAdapter.setInstanceCollections
                                (formInstanceCollections);
                        // SectionedAdapter wraps the type adapter and inserts a grid_section_title
                        // header row at each section start.
                        SectionedAdapter adapter = new SectionedAdapter(getContext(),
                                R.layout.grid_section_title, R.id.assessment_type_category_name,
                                recyclerView, formTypeCollectionAdapter);
                        adapter.setSections(sections.toArray(new SectionedAdapter.Section[0]));
                        recyclerView.setAdapter(adapter);
                    }
                    // Hidden in both branches once loading has finished.
                    progressBar.setVisibility(View.GONE);
                });

            }
        });
    }

    @Override
    protected void onListItemClick(FormTypeItem item) {
        //Check if item is CaseFormType
        if (item instanceof CaseFormType) {
            // Only CaseFormType items are handled; other FormTypeItem kinds are ignored. The
            // progress bar is null when the view is gone and is passed on as is.
            CaseFormType caseFormType = (CaseFormType) item;
            View view = this.getView();
            ProgressBar progressBar = view == null ? null : view.findViewById(R.id
                    .fragment_assessment_types_progress);

            FragmentActivity activity = getActivity();
            // The relatable is read again from the arguments on each tap rather than kept from the
            // last populate pass.
            final FormRelatable relatable = Transaction.get(new Transaction.Getter<FormRelatable>() {
                @Override
                public FormRelatable get() throws Exception {
                    return getFormRelatable();
                }
            });

            NewFormInstanceClickListener listener = new NewFormInstanceClickListener(
                    activity, caseFormType, relatable, progressBar, null,
                    !sharedPreferences.isFilteredFormTypesEnabled());

            // onClick is called directly with no view, so the tap starts the new-instance flow at
            // once.
            listener.onClick(null);
        }
    }

    /**
     * Sets the number of instances a Relatable has with respect to the various FormTypes.
     */

    public void setInstanceCount() {
        // Reads the relatable and its case forms in separate transactions, then groups the forms
        // by form type internal ID into the instances field. Entries add up across calls, which is
        // why populateLargeScreenList clears the map before calling this.
        final FormRelatable formRelatable = Transaction.get(new Transaction
                .Getter<FormRelatable>() {
            @Override
            public FormRelatable get() throws Exception {
                return getFormRelatable();
            }
        });

        final List<CaseFormInstance> startedInstances = Transaction.get(new Transaction
                .Getter<List<CaseFormInstance>>() {
            @Override
            public List<CaseFormInstance> get() throws Exception {
                return formRelatable.getCaseForms();
            }
        });

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                for (CaseFormInstance instance : startedInstances) {
                    long internalID = instance.getCaseFormType().getInternalID();
                    List<CaseFormInstance> instanceList = FormTypesFragment.this.instances.get(internalID);
                    // The first instance of a type starts a new list; put is repeated for later
                    // ones but stores the same list again. Three instances of type 7 leave one
                    // entry under key 7 holding all three.
                    if (instanceList == null) {
                        instanceList = new ArrayList<>();
                    }
                    instanceList.add(instance);
                    FormTypesFragment.this.instances.put(internalID, instanceList);
                }
            }
        });
    }

    /**
     * Finds the existing CaseFormInstances of the relatable that have the given form type.
     *
     * @param formTypeInternalId the form type internal ID to search with.
     * @return a list of the matching CaseFormInstance internal IDs.
     */
    public List<Long> getExistingFormInstancesForType(long formTypeInternalId) {
        // Reloads the relatable and all of its case forms on every call, so building the grid
        // reads the full instance list once per displayed form type.
        List<CaseFormInstance> instances = getCaseFormInstances();
        List<Long> formInstanceIds = new ArrayList<>();
        for (CaseFormInstance instance : instances) {
            final CaseFormInstance finalInstance = instance;
            // Each instance's form type is fetched in its own transaction and matched by internal
            // ID; results keep the order returned by getCaseForms.
            if (Transaction.get(new Transaction.Getter<CaseFormType>() {
                @Override
                public CaseFormType get() throws Exception {
                    return finalInstance.getCaseFormType();
                }
            }).getInternalID() == formTypeInternalId) {
                formInstanceIds.add(instance.getInternalID());
            }
        }

        return formInstanceIds;
    }

    private List<CaseFormInstance> getCaseFormInstances() {
        // The argument lookup and the case-form read share one transaction.
        return Transaction.get(new Transaction.Getter<List<CaseFormInstance>>() {
            @Override
            public List<CaseFormInstance> get() throws Exception {
                return getFormRelatable().getCaseForms();
            }
        });
    }

    @Override
    protected String getEmptyResultsText() {
        // Text for an empty query result; the empty-category message is set separately in
        // populateLargeScreenList.
        return getString(R.string.form_types_query_empty);
    }
}
