/*
 * Shows the case form instances of one form relatable in a detail tab list, with a floating button
 * to start a new form. The relatable is stored in the arguments as an ID and type name and is
 * looked up again in onViewCreated before the base view setup runs. getAdapter, updateList,
 * isDetailsLoaded and the button handler all read that relatable. While the fragment is started, a
 * "broadcastCaseFormInstanceUpdated" local broadcast refreshes one adapter item by its ID. The
 * button opens a new form directly when exactly one active form type exists, and otherwise
 * navigates to a type picker.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter;
import com.lanbedex.dm.framework.adapters.FormTabAdapter;
import com.lanbedex.dm.framework.db.CaseFormInstance;
import com.lanbedex.dm.framework.db.CaseFormInstanceDao;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.CaseFormTypeCategory;
import com.lanbedex.dm.framework.db.CaseFormTypeCategoryDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatableDao;
import com.lanbedex.dm.framework.forms.types.CaseFormTypesContainerFragment;
import com.lanbedex.dm.framework.json.JSONMenu;
import com.lanbedex.dm.framework.listeners.NewFormInstanceClickListener;
import com.lanbedex.dm.framework.navigation.FragmentNavigator;
import com.lanbedex.dm.framework.navigation.NavigationEvent;
import com.lanbedex.dm.framework.ui.NavigationAnimation;

import java.util.ArrayList;
import java.util.List;

public class FormTabFragment extends BaseDetailTabListFragment {

    /**
     * Argument key for the relatable's internal ID; it is paired with KEY_FORM_RELATABLE_TYPE to
     * find the record again.
     */
    private static final String KEY_FORM_RELATABLE_ID = "formRelatableID";
    private static final String KEY_FORM_RELATABLE_TYPE = "formRelatableType";

    /**
     * Null until onViewCreated loads it, so the overrides that read it must not run before that.
     */
    private FormRelatable formRelatable;
    /**
     * Created in getAdapter and reused by updateList and the update receiver; it stays null until
     * getAdapter has run.
     */
    private FormTabAdapter formTabAdapter;

    public static FormTabFragment newInstance(FormRelatable formRelatable,
                                              JSONMenu menu) {
        Bundle args = new Bundle();
        // Only the ID and type name go into the bundle. The type string must equal an enum
        // constant name for valueOf in onViewCreated, which holds while the enum's toString is not
        // overridden.
        args.putLong(KEY_FORM_RELATABLE_ID, formRelatable.getInternalID());
        args.putString(KEY_FORM_RELATABLE_TYPE, formRelatable.getFormRelatableType().toString());
        // The base class helper adds the menu's entries to the same argument bundle.
        addMenuArguments(menu, args);

        FormTabFragment f = new FormTabFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The relatable is looked up inside a transaction using the ID and type taken from the
        // arguments.
        formRelatable = Transaction.get(new Transaction.Getter<FormRelatable>() {
            @Override
            public FormRelatable get() throws Exception {
                Bundle arguments = requireArguments();
                long formRelatableID =
                        arguments.getLong(KEY_FORM_RELATABLE_ID);
                FormRelatable.RELATABLE_TYPE formRelatableType =
                        FormRelatable.RELATABLE_TYPE.valueOf(
                                arguments.getString(KEY_FORM_RELATABLE_TYPE));

                return FormRelatableDao.getInstance()
                        .getFormRelatable(formRelatableID, formRelatableType);
            }
        });

        // Runs after formRelatable is set, so it is ready for any override the base class calls
        // during its view setup.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected BaseDetailAdapter<CaseFormInstance> getAdapter() {
        // Reads the relatable's case forms inside a transaction to seed the adapter.
        List<CaseFormInstance> caseFormInstances =
                Transaction.get(new Transaction.Getter<List<CaseFormInstance>>() {
                    @Override
                    public List<CaseFormInstance> get() throws Exception {
                        return formRelatable.getCaseForms();
                    }
                });
        // The adapter is kept in a field so that updateList and formUpdateReceiver can change it
        // later.
        formTabAdapter = new FormTabAdapter(getActivity(), caseFormInstances);
        return formTabAdapter;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Listens only while started; updates broadcast while the fragment is stopped are missed
        // until updateList runs again.
        IntentFilter filter = new IntentFilter("broadcastCaseFormInstanceUpdated");
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(formUpdateReceiver, filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(formUpdateReceiver);
        super.onStop();
    }

    private final BroadcastReceiver formUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CaseFormInstance caseFormInstance =
                    Transaction.get(new Transaction.Getter<CaseFormInstance>() {
                        @Override
                        public CaseFormInstance get() throws Exception {
                            // If the extra is missing, -1L is passed to read, and the null check
                            // below skips the update when nothing is found.
                            long id = intent.getLongExtra("caseFormID", -1L);
                            return CaseFormInstanceDao.getInstance().read(id);
                        }
                    });
            // The adapter check covers a broadcast that arrives before getAdapter has created the
            // adapter.
            if (caseFormInstance != null && formTabAdapter != null) {
                formTabAdapter.updateItem(caseFormInstance);
            }
        }
    };

    @Override
    protected void updateList() {
        final List<CaseFormInstance> caseFormInstances =
                Transaction.get(new Transaction.Getter<List<CaseFormInstance>>() {
                    @Override
                    public List<CaseFormInstance> get() throws Exception {
                        return formRelatable.getCaseForms();
                    }
                });

        // Reads a fresh list from the relatable and passes all of it to the adapter.
        formTabAdapter.addAllItems(caseFormInstances);
    }

    @Override
    protected boolean isDetailsLoaded() {
        // Depends on formRelatable having been loaded in onViewCreated.
        return formRelatable.isDetailsLoaded();
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_form_instances);
    }

    @Override
    protected String getOfflineText() {
        return getString(R.string.no_form_instances_offline);
    }

    @Override
    protected int getEmptyImageResID() {
        return R.drawable.forms_tab_empty;
    }

    @Override
    protected View.OnClickListener getFABClickListener() {
        // The active types are queried on every click, so changes to categories or types are seen
        // without recreating the fragment.
        return view -> {
            List<CaseFormType> caseFormTypes =
                    Transaction.get(new Transaction.Getter<List<CaseFormType>>() {
                        @Override
                        public List<CaseFormType> get() throws Exception {
                            List<CaseFormType> activeCaseFormTypes = new ArrayList<>();
                            List<CaseFormTypeCategory> caseFormTypeCategories =
                                    CaseFormTypeCategoryDao.getInstance().readAll();
                            LogUtil.debug(null, "There are "
                                    + caseFormTypeCategories.size() + " case categories");
                            for (CaseFormTypeCategory category : caseFormTypeCategories) {
                                // Types are collected only from active categories, and only active
                                // types within them are kept; an inactive category's types are
                                // skipped even if they are active.
                                if (category.isActive()) {
                                    List<CaseFormType> caseFormTypes = new ArrayList<>(
                                            category.getCaseFormTypes(null));
                                    LogUtil.debug(null, "There are " + caseFormTypes.size()
                                            + " case category types");
                                    for (CaseFormType caseFormType : caseFormTypes) {
                                        if (caseFormType.isActive()) {
                                            LogUtil.debug(null, "Adding case type.");
                                            activeCaseFormTypes.add(caseFormType);
                                        } else {
                                            LogUtil.debug(null, "Failed to add case type.");
                                        }
                                    }
                                }
                            }
                            return activeCaseFormTypes;
                        }
                    });

            LogUtil.debug(null, "There are " + caseFormTypes.size() + " case types");
            // Example: one active category with an active type x and an inactive type y gives the
            // list [x], so the form for x opens directly. Zero, two or more types all go to the
            // picker instead.
            if (caseFormTypes.size() == 1) {
                LogUtil.debug(null, "Activating single case type.");
                new NewFormInstanceClickListener(getActivity(), caseFormTypes.get(0),
                        formRelatable, null, null, true).onClick(view);
            } else {
                LogUtil.debug(null, "There are multiple assessment types: "
                        + caseFormTypes.size());

                // The picker is built for the same relatable and shown in the main content area
                // with a horizontal slide-in animation.
                CaseFormTypesContainerFragment fragment =
                        CaseFormTypesContainerFragment.Companion.newInstance(formRelatable);
                NavigationEvent event = new NavigationEvent(
                        fragment,
                        NavigationAnimation.Companion.createHorizontalSlideIn(),
                        true
                );
                FragmentNavigator.Companion.getInstance().navigateMainContent(event);
            }
        };
    }

    @Override
    protected int getFABIcon() {
        return R.drawable.ic_add;
    }

    @Override
    protected String getFABContentDescription() {
        return getString(R.string.actions_new_form);
    }

    @Override
    protected boolean includeListPadding() {
        // Asks the base list to apply its padding for this tab.
        return true;
    }
}
