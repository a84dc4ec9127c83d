/*
 * Shows a record's assessment instances as a detail tab, with a floating action button that starts
 * a new assessment. onViewCreated loads the record from its stored ID and type before the base
 * class setup runs, and getAdapter and updateList then read the record's instances through it.
 * While the fragment is started, a local broadcast receiver refreshes single rows when an instance
 * is updated elsewhere. The button's handler picks between starting the single available type
 * directly and navigating to a type chooser.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.AssessmentsTabAdapter;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.db.AssessmentInstance;
import com.lanbedex.dm.framework.db.AssessmentInstanceDao;
import com.lanbedex.dm.framework.db.AssessmentType;
import com.lanbedex.dm.framework.db.AssessmentTypeCategory;
import com.lanbedex.dm.framework.db.AssessmentTypeCategoryDao;
import com.lanbedex.dm.framework.db.AssessmentTypeDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatableDao;
import com.lanbedex.dm.framework.forms.types.AssessmentTypesContainerFragment;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.listeners.NewAssessmentInstanceClickListener;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.ui.NavigationAnimation;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AssessmentsTabFragment extends BaseDetailTabListFragment
{
    private static final String KEY_ASSESSMENT_RELATABLE_ID = "assessmentRelatableID";
    private static final String KEY_ASSESSMENT_RELATABLE_TYPE = "assessmentRelatableType";

    private AssessmentsTabAdapter assessmentAdapter;
    /**
     * Set in onViewCreated; getAdapter, updateList, isDetailsLoaded and the button handler all
     * dereference it.
     */
    private AssessmentRelatable assessmentRelatable;

    public static AssessmentsTabFragment newInstance(AssessmentRelatable assessmentRelatable, JSONMenu menu)
    {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ASSESSMENT_RELATABLE_ID, assessmentRelatable.getInternalID());
        bundle.putString(KEY_ASSESSMENT_RELATABLE_TYPE, assessmentRelatable.getAssessmentRelatableType().toString());
        addMenuArguments(menu, bundle);

        final AssessmentsTabFragment fragment = new AssessmentsTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState)
    {
        // Assigned before super.onViewCreated so any override the base class calls during its own
        // setup finds the record already loaded.
        assessmentRelatable = Transaction.get(new Transaction.Getter<AssessmentRelatable>()
        {
            @Override
            public AssessmentRelatable get() throws Exception
            {
                Bundle arguments = requireArguments();
                final long assessmentRelatableID = arguments.getLong(KEY_ASSESSMENT_RELATABLE_ID);
                final AssessmentRelatable.RELATABLE_TYPE assessmentRelatableType = AssessmentRelatable.RELATABLE_TYPE.valueOf(
                    arguments.getString(KEY_ASSESSMENT_RELATABLE_TYPE));

                return AssessmentRelatableDao.getInstance().getAssessmentRelatable(assessmentRelatableID, assessmentRelatableType);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseDetailAdapter<AssessmentInstance> getAdapter()
    {
        List<AssessmentInstance> assessments = Transaction.get(new Transaction.Getter<List<AssessmentInstance>>()
        {
            @Override
            public List<AssessmentInstance> get() throws Exception
            {
                return assessmentRelatable.getAssessmentInstances();
            }
        });
        // True when more than one assessment type is active across all types, regardless of
        // category.
        boolean multiTypeCategories = Transaction.get(new Transaction.Getter<List<AssessmentType>>()
        {
            @Override
            public List<AssessmentType> get() throws Exception
            {
                AssessmentTypeDao typeDao = AssessmentTypeDao.getInstance();
                List<AssessmentType> types = typeDao.readAll();
                List<AssessmentType> activeTypes = new ArrayList<>();
                for (AssessmentType type : types)
                {
                    if (type.isActive())
                    {
                        activeTypes.add(type);
                    }
                }

                return activeTypes;
            }
        }).size() > 1;

        // True when every instance shares one type name, including when there are no instances;
        // for example Intake, Intake gives true, while Intake, Review returns false as soon as the
        // second name differs.
        boolean allSameName = Transaction.get(new Transaction.Getter<Boolean>()
        {
            @Override
            public Boolean get() throws Exception
            {
                String lastName = null;
                for (AssessmentInstance assessment : assessments)
                {
                    String name = assessment.getAssessmentType().getName();
                    if (lastName == null)
                    {
                        lastName = name;
                    }
                    else if (!lastName.equals(name))
                    {
                        return false;
                    }
                }
                return true;
            }
        });

        // The third argument is false only when at most one type is active and all listed
        // instances share a type name; with two active types it is true even if every instance has
        // the same type.
        assessmentAdapter = new AssessmentsTabAdapter(getContext(), assessments, multiTypeCategories || !allSameName);
        return assessmentAdapter;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void updateList()
    {
        // Re-reads the record's instances and hands them to the existing adapter instead of
        // building a new one.
        List<AssessmentInstance> assessments = Transaction.get(new Transaction.Getter<List<AssessmentInstance>>()
        {
            @Override
            public List<AssessmentInstance> get() throws Exception
            {
                return assessmentRelatable.getAssessmentInstances();
            }
        });
        assessmentAdapter.updateAll(assessments);
    }

    @Override
    protected boolean isDetailsLoaded()
    {
        // Delegates to the record, so this tab's loaded state follows the record's own detail
        // flag.
        return assessmentRelatable.isDetailsLoaded();
    }

    @Override
    protected String getEmptyText()
    {
        return getString(R.string.no_assessments);
    }

    @Override
    protected String getOfflineText()
    {
        return getString(R.string.no_assessments_offline);
    }

    @Override
    protected int getEmptyImageResID()
    {
        return R.drawable.assessments_tab_empty;
    }

    @Override
    protected View.OnClickListener getFABClickListener()
    {
        // Builds the list of types that can be started: only active types within active
        // categories, with null passed as the tag filter.
        return view -> {
            List<AssessmentType> assessmentTypesList = Transaction.get(new Transaction.Getter<List<AssessmentType>>()
            {
                @Override
                public List<AssessmentType> get() throws Exception
                {
                    AssessmentTypeCategoryDao categoryDao = AssessmentTypeCategoryDao.getInstance();
                    List<AssessmentTypeCategory> typeCategories = categoryDao.readAll();
                    List<AssessmentType> assessmentTypes = new ArrayList<>();
                    LogUtil.debug(null, "There are " + typeCategories.size() + " categories");
                    for (AssessmentTypeCategory typeCategory : typeCategories)
                    {
                        if (typeCategory.isActive())
                        {
                            List<AssessmentType> categoryTypes = new ArrayList<>(typeCategory.getAssessmentTypes(null));
                            LogUtil.debug(null, "There are " + categoryTypes.size() + " category types");
                            for (AssessmentType categoryType : categoryTypes)
                            {
                                if (categoryType.isActive())
                                {
                                    LogUtil.debug(null, "Adding assessment type.");
                                    assessmentTypes.add(categoryType);
                                }
                                else
                                {
                                    LogUtil.debug(null, "Failed to add assessment type.");
                                }
                            }
                        }
                    }
                    return assessmentTypes;
                }
            });
            LogUtil.debug(null, "There are " + assessmentTypesList.size() + " assessment types");
            // Exactly one type starts a new instance straight away; zero types or several open the
            // type chooser for this record.
            if (assessmentTypesList.size() == 1)
            {
                LogUtil.debug(null, "Activating single assessment type.");
                // The click is forwarded with the same view that triggered the button.
                NewAssessmentInstanceClickListener assessmentInstanceClickListener = new NewAssessmentInstanceClickListener(getActivity(), assessmentTypesList.get(0), assessmentRelatable, null, null, true);
                assessmentInstanceClickListener.onClick(view);
            }
            else
            {
                LogUtil.debug(null, "There are multiple assessment types: " + assessmentTypesList.size());
                AssessmentTypesContainerFragment assessmentTypesFragment = AssessmentTypesContainerFragment.Companion.newInstance(assessmentRelatable);
                NavigationEvent navigationEvent = new NavigationEvent(
                    assessmentTypesFragment,
                    NavigationAnimation.Companion.createHorizontalSlideIn(),
                    true);
                FragmentNavigator.Companion.getInstance().navigateMainContent(navigationEvent);
            }
        };
    }

    @Override
    protected boolean clearAdapterOnUpdate()
    {
        return false;
    }

    @Override
    protected int getFABIcon()
    {
        return R.drawable.ic_add;
    }

    @Override
    protected String getFABContentDescription()
    {
        return getString(R.string.actions_new_assessment);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Registering here and unregistering in onStop keeps the receiver active only between
        // start and stop, with each registration matched by one removal.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());

        // The action string must match the one the sender broadcasts when an instance changes.
        IntentFilter intentFilter = new IntentFilter("broadcastAssessmentInstanceUpdated");
        broadcastManager.registerReceiver(assessmentUpdatedReceiver, intentFilter);
    }

    @Override
    public void onStop()
    {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        broadcastManager.unregisterReceiver(assessmentUpdatedReceiver);
        super.onStop();
    }

    /**
     * Reads the assessmentID extra, defaulting to -1 when it is absent, loads that instance and
     * updates its row; nothing happens if the fragment is no longer valid, the read yields null,
     * or getAdapter has not built the adapter yet.
     */
    private final BroadcastReceiver assessmentUpdatedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if (ViewUtil.isValidFragment(AssessmentsTabFragment.this))
            {
                final AssessmentInstance instance = Transaction.get(new Transaction.Getter<AssessmentInstance>()
                {
                    @Override
                    public AssessmentInstance get() throws Exception
                    {
                        final AssessmentInstanceDao instanceDao = AssessmentInstanceDao.getInstance();
                        final long assessmentId = intent.getLongExtra("assessmentID", -1L);
                        return instanceDao.read(assessmentId);
                    }
                });
                if (instance != null && assessmentAdapter != null)
                {
                    assessmentAdapter.updateItem(instance);
                }
            }
        }
    };
}
