/*
 * Builds a sectioned grid of assessment types, grouped by category, for one assessment-relatable
 * record, with each type paired with the record's existing instances of it. onCreate creates the
 * instance map and onViewCreated loads the record and finds the grid; populateLargeScreenList
 * needs both. It does the database work in a posted task and then posts the adapter setup to the
 * main looper. Section headers and the flat list of type entries are built in step, so each header
 * sits over its category's types. Clicks are forwarded to a parent fragment that implements
 * FormTypesProvider.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.AssessmentTypeInstancesAdapter;
import com.lanbedex.dm.framework.adapters.SectionedAdapter;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory;
import com.lanbedex.dm.framework.db.AssessmentTypeCategoryDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatableDao;
import com.lanbedex.dm.framework.forms.types.FormTypeItem;
import com.lanbedex.dm.framework.forms.types.FormTypesProvider;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AssessmentTypesFragment extends BaseFormTypesFragment
{
    private static final String ASSESSMENT_RELATABLE_ID = "assessmentRelatableID"; //$NON-NLS-1$
    private static final String ASSESSMENT_RELATABLE_TYPE = "assessmentRelatableType"; //$NON-NLS-1$

    /**
     * Flat list of type-with-instances entries across all categories in display order; rebuilt on
     * each populate and read by the main-thread step.
     */
    private List<AssessmentTypeInstancesAdapter.AssessmentInstanceCollection> assessmentInstanceCollections;

    private RecyclerView assessmentGrid;
    /**
     * Maps an assessment type's internal ID to the record's instances of that type; filled by
     * setInstanceCount and cleared at the start of each populate.
     */
    private LongSparseArray<List<AssessmentInstance>> instances;
    /**
     * Loaded in onViewCreated; populateLargeScreenList and getAssessmentInstances dereference it,
     * so they must run after that.
     */
    private AssessmentRelatable assessmentRelatable;
    private AssessmentTypeInstancesAdapter typeAdapter;

    public AssessmentTypesFragment()
    {
    }

    /**
     * The type travels as a string and is turned back into the enum with valueOf in onViewCreated,
     * so it must match a constant name exactly.
     */
    public static AssessmentTypesFragment newInstance(long assessmentRelatableID, String assessmentRelatableType)
    {
        final AssessmentTypesFragment assessmentTypesFragment = new AssessmentTypesFragment();
        Bundle args = new Bundle();
        args.putLong(ASSESSMENT_RELATABLE_ID, assessmentRelatableID);
        args.putString(ASSESSMENT_RELATABLE_TYPE, assessmentRelatableType);
        assessmentTypesFragment.setArguments(args);
        return assessmentTypesFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instances = new LongSparseArray<>();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = requireArguments();
        final long assessmentRelatableID = arguments.getLong(ASSESSMENT_RELATABLE_ID);
        final AssessmentRelatable.RELATABLE_TYPE assessmentRelatableType = AssessmentRelatable.RELATABLE_TYPE.valueOf(
            arguments.getString(ASSESSMENT_RELATABLE_TYPE));

        // Resolves the record synchronously on the calling thread before the grid view is looked
        // up.
        assessmentRelatable = Transaction.get(new Transaction.Getter<AssessmentRelatable>()
        {
            @Override
            public AssessmentRelatable get() throws SQLException
            {
                return AssessmentRelatableDao.getInstance().getAssessmentRelatable(assessmentRelatableID, assessmentRelatableType);
            }
        });

        assessmentGrid = view.findViewById(R.id.fragment_assessment_grid);
    }

    @Override
    protected void populateLargeScreenList()
    {
        // Clearing first keeps setInstanceCount from appending to lists left over from an earlier
        // populate.
        instances.clear();
        // The tags filter which types each category returns; the same array is used both for
        // counting and for loading.
        final String[] tags = assessmentRelatable.getTags();

        final List<SectionedAdapter.Section> sections = new ArrayList<>();
        assessmentInstanceCollections = new ArrayList<>();
        // A Handler made without a looper argument binds to the current thread's looper, so the
        // work below runs later on that thread rather than inline.
        Handler handler = new Handler();
        handler.post(() -> {

            // The fragment or its activity may be gone by the time the task runs; in that case
            // nothing is built and the progress bar is left as it is.
            if (ViewUtil.isValidFragment(AssessmentTypesFragment.this)
                && ViewUtil.isValidActivity(getActivity()))
            {
                setInstanceCount();
                // Advanced once per assessment type, so it always equals the number of collections
                // added so far; for example, a first category with three types gets section 0 and
                // the next category gets section 3.
                int sectionIndex = 0;
                List<AssessmentTypeCategory> activeCategories = Transaction.get(new Transaction.Getter<List<AssessmentTypeCategory>>()
                {
                    @Override
                    public List<AssessmentTypeCategory> get() throws Exception
                    {
                        AssessmentTypeCategoryDao categoryDao = AssessmentTypeCategoryDao.getInstance();
                        return categoryDao.readAll();
                    }
                });
                for (final AssessmentTypeCategory assessmentTypeCategory : activeCategories)
                {
                    // Inactive categories are skipped entirely, as are active ones whose
                    // tag-filtered type list is empty.
                    if (assessmentTypeCategory.isActive())
                    {
                        int count = Transaction.get(new Transaction.Getter<Integer>()
                        {
                            @Override
                            public Integer get() throws Exception
                            {
                                return assessmentTypeCategory.getAssessmentTypes(tags).size();
                            }
                        });
                        if (count > 0)
                        {
                            List<AssessmentType> assessmentTypes = Transaction.get(new Transaction.Getter<List<AssessmentType>>()
                            {
                                @Override
                                public List<AssessmentType> get() throws Exception
                                {
                                    return assessmentTypeCategory.getAssessmentTypes(tags);
                                }
                            });

                            String name = assessmentTypeCategory.getLocaleName();
                            String titleFormat = getString(R.string.form_type_category);
                            String sizeText = String.valueOf(assessmentTypes.size());
                            // Fills the localized template's ((NAME)) and ((NUMBER)) placeholders
                            // with the category's locale name and its type count, for example a
                            // category with 4 types gets 4 in its title.
                            String categoryName = titleFormat.replace("((NAME))", name).replace("((NUMBER))", sizeText); //$NON-NLS-1$ //$NON-NLS-2$
                            SectionedAdapter.Section section = new SectionedAdapter.Section(sectionIndex, categoryName);
                            sections.add(section);

                            for (final AssessmentType assessmentType : assessmentTypes)
                            {
                                List<AssessmentInstance> assessmentInstances = new ArrayList<>();
                                // Collects the IDs of the record's instances whose type matches
                                // this one, then re-reads each instance by ID inside its own
                                // transaction.
                                List<Long> instanceIDs = getExistingAssessmentInstancesForType(assessmentType.getInternalID());
                                final AssessmentInstanceDao assessmentInstanceDao = AssessmentInstanceDao.getInstance();

                                for (final Long instanceID : instanceIDs)
                                {
                                    assessmentInstances.add(Transaction.get(new Transaction.Getter<AssessmentInstance>()
                                    {
                                        @Override
                                        public AssessmentInstance get() throws Exception
                                        {
                                            return assessmentInstanceDao.readAtMostOne(instanceID);
                                        }
                                    }));
                                }
                                sectionIndex ++;

                                assessmentInstanceCollections.add(new AssessmentTypeInstancesAdapter.AssessmentInstanceCollection(assessmentType,
                                    assessmentInstances));
                            }
                        }
                    }
                }
                // The adapter and views are touched on the main thread, so the result is handed
                // over through the main looper, and fragment validity is checked again there.
                android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    if (ViewUtil.isValidFragment(AssessmentTypesFragment.this))
                    {
                        View view = getView();
                        if (view != null)
                        {
                            ProgressBar progressBar = view.findViewById(R.id.fragment_assessment_types_progress);
                            // With no collections, only the empty message is shown and no adapter
                            // is set.
                            if (assessmentInstanceCollections.isEmpty())
                            {
                                TextView emptyText = view.findViewById(R.id.fragment_form_types_empty);
                                emptyText.setText(R.string.assessment_category_empty);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                // the sectioned adapter wraps the type adapter and adds the category headers
                                typeAdapter = new AssessmentTypeInstancesAdapter(getActivity(), assessmentRelatable, progressBar,
                                    sharedPreferences);
                                typeAdapter.setInstanceCollections(assessmentInstanceCollections);

                                // The header layout and the view ID for the category name are
                                // passed so the sectioned adapter can fill in a title row for each
                                // section.
                                SectionedAdapter groupedAdapter = new SectionedAdapter(getContext(), R.layout.grid_section_title,
                                    R.id.assessment_type_category_name, assessmentGrid, typeAdapter);
                                groupedAdapter.setSections(sections.toArray(new SectionedAdapter.Section[0]));

                                assessmentGrid.setAdapter(groupedAdapter);
                            }
                            // Hidden on both paths once loading ends.
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onListItemClick(FormTypeItem assessmentTypeInstances)
    {
        // Nothing happens if the parent doesn't implement FormTypesProvider.
        Fragment fragment = getParentFragment();
        if(fragment instanceof FormTypesProvider)
        {
            ((FormTypesProvider) fragment).onItemClicked(assessmentTypeInstances);
        }
    }

    /**
     * Groups the record's instances by type ID into instances, appending to any list already
     * stored for that ID, so callers clear the map first as populateLargeScreenList does.
     */
    public void setInstanceCount()
    {
        final List<AssessmentInstance> startedInstances = getAssessmentInstances();

        Transaction.run(new Transaction.Work()
        {
            @Override
            public void work() throws Exception
            {
                // The whole loop, including each type lookup, runs inside a single transaction.
                for (final AssessmentInstance instance : startedInstances)
                {
                    final AssessmentType type = instance.getAssessmentType();
                    long id = type.getInternalID();
                    List<AssessmentInstance> assessmentInstances = instances.get(id);
                    if (assessmentInstances == null)
                    {
                        assessmentInstances = new ArrayList<>();
                    }
                    assessmentInstances.add(instance);
                    instances.put(id, assessmentInstances);

                }
            }
        });
    }

    private List<AssessmentInstance> getAssessmentInstances()
    {
        return Transaction.get(new Transaction.Getter<List<AssessmentInstance>>()
        {
            @Override
            public List<AssessmentInstance> get() throws Exception
            {
                return assessmentRelatable.getAssessmentInstances();
            }
        });
    }

    /**
     * Reloads all of the record's instances on each call and keeps, in list order, the internal
     * IDs of those whose type ID equals typeID; populateLargeScreenList calls it once per type, so
     * the reads grow with types times instances.
     */
    public List<Long> getExistingAssessmentInstancesForType(long typeID)
    {
        List<AssessmentInstance> assessmentInstances = getAssessmentInstances();

        List<Long> assessmentInstancesForType = new ArrayList<>();
        for (final AssessmentInstance instance : assessmentInstances)
        {
            AssessmentType assessmentType = Transaction.get(new Transaction.Getter<AssessmentType>()
            {
                @Override
                public AssessmentType get() throws Exception
                {
                    return instance.getAssessmentType();
                }
            });
            if (assessmentType.getInternalID() == typeID)
            {
                assessmentInstancesForType.add(instance.getInternalID());
            }
        }
        return assessmentInstancesForType;
    }

    @Override
    protected String getEmptyResultsText()
    {
        return getString(R.string.assessment_types_query_empty);
    }

}
