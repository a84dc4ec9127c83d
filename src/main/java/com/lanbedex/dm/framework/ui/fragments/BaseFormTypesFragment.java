/*
 * Shows form types in a tab as a filterable list or a grid, and routes clicks back to subclasses
 * and to a host. onCreate injects preferences and reads which list style to use. onViewCreated
 * picks the layout and subscribes to query text from a parent fragment or activity that implements
 * FormTypeQueryProvider. onResume shows the progress bar and either builds the filterable adapter,
 * fed by the FormTypesProvider host's LiveData, or hands off to populateLargeScreenList. The last
 * query is kept in a field so that a list arriving later is filtered with it too.
 */
package com.lanbedex.dm.framework.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.FormTypeAdapter;
import com.lanbedex.dm.framework.adapters.GridSpacingItemDecoration;
import com.lanbedex.dm.framework.forms.types.FormTypeClickListener;
import com.lanbedex.dm.framework.forms.types.FormTypeItem;
import com.lanbedex.dm.framework.forms.types.FormTypeQueryProvider;
import com.lanbedex.dm.framework.forms.types.FormTypesProvider;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.views.CaptionView;

import java.util.List;

import javax.inject.Inject;

/**
 * The class that should be extended to display Form Types in tabs.
 * The parent fragment or the activity must implement FormTypesProvider.
 *
 * The following overrides provide valuable features to form type tabs:
 * ----------------------------------------------------------------------------------------------------------------------
 * onListItemClick(), onDescriptionClick(), include these methods to handle click events on form type list.
 *
 * allowStarring(), return true by default to allow users to star form types.
 *
 * showFormInformationIcon(), return true to show the description icon on form types.
 *
 * populateLargeScreenList(), populate the list when the filterable list is not used.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseFormTypesFragment extends Fragment {

    // Set by the injection in onCreate; every method here that reads it runs after that call.
    @Inject
    LanbedexSharedPreferences sharedPreferences;
    private RecyclerView formGrid;
    private FormTypeAdapter adapter;
    // Latest text from the query LiveData; null until the first emission, and reapplied after each
    // list update.
    private String query;
    // Read once in onCreate; onResume uses it to choose between the built-in filterable adapter
    // and populateLargeScreenList.
    private boolean showFilterableList;
    private CaptionView emptyResultsView;

    protected abstract void onListItemClick(FormTypeItem formType);

    protected void onDescriptionClick(FormTypeItem formType) {
    }

    protected boolean allowStarring() {
        return true;
    }

    // Empty by default; becomes the caption of the no-results view.
    protected String getEmptyResultsText() {
        return "";
    }

    protected boolean showFormInformationIcon() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so that sharedPreferences is set before it is read a few lines
        // below; otherwise that read would throw a NullPointerException.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

        super.onCreate(savedInstanceState);
        showFilterableList = sharedPreferences.showFilterableFormTypesLists();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_types, container, false);

        // Only the caption is set here; the view's visibility is changed solely by the adapter's
        // empty callback in populateSmallScreenList.
        emptyResultsView = view.findViewById(R.id.fragment_form_types_search_empty);
        emptyResultsView.setCaptionImage(R.drawable.forms_tab_empty);
        emptyResultsView.setCaptionText(getEmptyResultsText());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        formGrid = view.findViewById(R.id.fragment_assessment_grid);

        FormTypeQueryProvider queryProvider = null;

        Fragment parentFragment = getParentFragment();
        FragmentActivity activity = getActivity();

        // A parent fragment wins over the activity; if neither implements FormTypeQueryProvider,
        // no observer is added and the list is never filtered by text.
        if (parentFragment instanceof FormTypeQueryProvider) {
            queryProvider = (FormTypeQueryProvider) parentFragment;
        } else if (activity instanceof FormTypeQueryProvider) {
            queryProvider = (FormTypeQueryProvider) activity;
        }

        if (queryProvider != null) {
            // Tied to the view lifecycle, so it stops when the view is destroyed; the query is
            // stored even before an adapter exists, so populateSmallScreenList can apply it later.
            queryProvider.getQueryData().observe(getViewLifecycleOwner(), s -> {
                query = s;

                if (formGrid != null && adapter != null) {
                    adapter.filter(s);
                }
            });
        }

        // With the filterable list, each form takes a full row (one column); otherwise the
        // forms_per_row resource sets the count, so a value of 3 gives a three-span grid.
        int formsPerRow = sharedPreferences.showFilterableFormTypesLists() ? 1 : getResources().getInteger(R.integer.forms_per_row);

        if (formsPerRow > 1) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), formsPerRow);
            formGrid.setLayoutManager(layoutManager);

            if (showFilterableList) {
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        RecyclerView.Adapter adapter = formGrid.getAdapter();

                        // Before an adapter is attached, every position takes a single span.
                        if (adapter == null) return 1;

                        // items of view type 1 span the whole row
                        return adapter.getItemViewType(position) == 1 ? formsPerRow : 1;
                    }
                });
            }

            // Cell spacing comes from a dimension resource and is added only for multi-column
            // layouts.
            int spacing = getResources().getDimensionPixelSize(R.dimen.assessment_row_padding);
            formGrid.addItemDecoration(new GridSpacingItemDecoration(spacing));
        } else {
            formGrid.setLayoutManager(new LinearLayoutManager(requireContext()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        View view = getView();

        // Without a view there is no progress bar or list to fill.
        if (view == null) {
            return;
        }

        ProgressBar progressBar = view.findViewById(R.id.fragment_assessment_types_progress);
        // Shown on each resume; on the filterable path it is hidden again when the list data
        // arrives.
        progressBar.setVisibility(View.VISIBLE);

        if (showFilterableList) {
            populateSmallScreenList();
        } else {
            populateLargeScreenList();
        }
    }

    protected abstract void populateLargeScreenList();

    private void populateSmallScreenList() {
        View view = getView();

        if (view == null) {
            return;
        }

        Context context = requireContext();

        // A new adapter is built on every call and replaces the previous one; its callback shows
        // the no-results caption when the adapter reports empty and hides it otherwise.
        adapter = new FormTypeAdapter(context, formTypeClickListener, showFormInformationIcon(), allowStarring(), empty -> {
            if (empty) {
                emptyResultsView.setVisibility(View.VISIBLE);
            } else {
                emptyResultsView.setVisibility(View.GONE);
            }
        });

        formGrid.setAdapter(adapter);

        ProgressBar progressBar = view.findViewById(R.id.fragment_assessment_types_progress);
        progressBar.setVisibility(View.VISIBLE);

        // Each emission hides the progress bar, replaces all items and reapplies the stored query,
        // so a filter typed before the data arrived still holds.
        getListObserver().observe(getViewLifecycleOwner(), formTypes -> {
            progressBar.setVisibility(View.GONE);
            adapter.updateAll(formTypes);

            if (!StringUtil.isNullOrEmpty(query)) {
                adapter.filter(query);
            }
        });
    }

    private LiveData<List<FormTypeItem>> getListObserver() {
        return getFormTypesProvider().getFormTypesEvent();
    }

    // Looks up the host on every call. A parent fragment implementing FormTypesProvider wins over
    // the activity. If neither implements it, a RuntimeException is thrown, so the filterable list
    // and star clicks need such a host.
    private FormTypesProvider getFormTypesProvider() {
        Fragment parentFragment = getParentFragment();
        FragmentActivity activity = getActivity();

        if (parentFragment instanceof FormTypesProvider) {
            return  (FormTypesProvider) parentFragment;
        } else if (activity instanceof FormTypesProvider) {
            return (FormTypesProvider) activity;
        } else {
            throw new RuntimeException("Parent Fragment must implement FormTypesProvider.");
        }
    }

    // Item and description clicks go to the subclass hooks, while star clicks go to the host
    // resolved at click time.
    private final FormTypeClickListener formTypeClickListener = new FormTypeClickListener() {
        @Override
        public void onClick(FormTypeItem formType) {
            onListItemClick(formType);
        }

        @Override
        public void onDescriptionIconClick(FormTypeItem formType) {
            onDescriptionClick(formType);
        }

        @Override
        public void onStarClick(FormTypeItem formType) {
            getFormTypesProvider().onStarClick(formType);
        }
    };
}
