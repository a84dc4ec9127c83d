/*
 * Shows a list of form types for the user to pick and start, with the type string and title passed
 * as intent extras. launch builds the intent, and onCreate injects dependencies, sets the title,
 * builds a CitizenFormTypesViewModel for that type and adds CitizenFormTypesFragment on first
 * creation. The activity serves the view model's LiveData and search query to the list through the
 * FormTypesProvider and FormTypeQueryProvider interfaces, and forwards text from the toolbar
 * search view into the view model. onResume logs a screen view to the analytics tracker for the
 * "FORM" and "APPLICATION" types.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.forms.types.FormTypeItem;
import com.lanbedex.dm.framework.forms.types.FormTypeQueryProvider;
import com.lanbedex.dm.framework.forms.types.FormTypesProvider;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * Displays and allows the user to select which type of form to begin.
 * This class is used for the new form types and new application types screens.
 */

public class CitizenFormTypesActivity extends BaseSelfServiceActivity
        implements FormTypesProvider, FormTypeQueryProvider {

    /**
     * Intent extra keys, written by launch and read back in onCreate and onResume.
     */
    private static final String TYPE = "type";
    private static final String TITLE = "title";

    private Toolbar toolbar;
    private CitizenFormTypesViewModel viewModel;

    @Inject
    AnalyticsTracker analyticsTracker;

    /**
     * The type string selects both the view model's data and the analytics screen name, and the
     * title becomes the toolbar title.
     */
    public static void launch(Context context, String type, String title) {
        Intent intent = new Intent(context, CitizenFormTypesActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(TITLE, title);
        ActivityNavigator.INSTANCE.startActivity(context, intent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before onResume, which calls analyticsTracker; without it that call
        // would fail on a null field.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getIntent().getStringExtra(TITLE));
        setToolbarActionBack();

        String type = getIntent().getStringExtra(TYPE);
        CitizenFormTypesViewModel.Factory factory = new CitizenFormTypesViewModel.Factory(getApplication(), type);
        // The factory carries the type, so the view model is built for this screen's type and is
        // kept across configuration changes by ViewModelProvider.
        viewModel = new ViewModelProvider(this, factory).get(CitizenFormTypesViewModel.class);

        // On recreation the fragment manager restores the fragment by itself, so the fragment is
        // added only on the first creation to avoid replacing it with a fresh copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.activity_citizen_form_types_container,
                    CitizenFormTypesFragment.newInstance(type)).commit();
        }
    }

    /**
     * Called by the fragment after a form type is picked; it calls super.finish() directly, which
     * skips the slide-out animation added in the overridden finish.
     */
    void onFormTypeSelected() {
        // After a form is created this activity will finish its task to prevent the form's onBackPress
        // from returning to the activity
        super.finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_citizen_form_types;
    }

    @Override
    protected CoordinatorLayout getCoordinatorLayout() {
        return findViewById(R.id.coordinator);
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Plays the slide-left/slide-right transition whenever this activity is closed through finish,
     * for example by the toolbar back action.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * These getters hand the fragment the view model's LiveData, so the list shows what the view
     * model publishes.
     */
    @Override
    public LiveData<List<FormTypeItem>> getFormTypesEvent() {
        return viewModel.getFormTypesData();
    }

    @Override
    public LiveData<List<FormTypeItem>> getStarredTypesEvent() {
        return viewModel.getStarredFormTypesData();
    }

    /**
     * Starring is turned off in CitizenFormTypesFragment, so no text is given for an empty starred
     * list.
     */
    @Override
    public String getStarredEmptyText() {
        return "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.form_types, menu);
        return true;
    }

    /**
     * Runs every time the menu is prepared; setMaxWidth lets the search view fill the toolbar
     * width.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // If the search view already holds text, for example after the menu is rebuilt, it is
        // expanded and the query is resubmitted so the list filter matches the shown text.
        CharSequence query = searchView.getQuery();
        if (!StringUtil.isNullOrEmpty(query)) {
            item.expandActionView();
            searchView.setQuery(query, true);
        }

        searchView.setOnQueryTextListener(queryChangeListener);
        searchView.setIconifiedByDefault(true);
        return true;
    }

    /**
     * Submitting and typing share one path, so pressing search gives the same filter as typing; a
     * null query reaches the view model as "".
     */
    private final SearchView.OnQueryTextListener queryChangeListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return onQueryTextChange(query);
        }

        @Override
        public boolean onQueryTextChange(String query) {
            viewModel.onQueryChange(query == null ? "" : query);
            return true;
        }
    };

    @Override
    public LiveData<String> getQueryData() {
        return viewModel.getQueryData();
    }

    @Override
    public void onItemClicked(FormTypeItem item) {

    }

    @Override
    public void onStarClick(FormTypeItem item) {

    }

    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Maps the type to a screen name: "FORM" gives "NEW_FORM", "APPLICATION" gives
     * "NEW_APPLICATION", and any other type leaves it null so no screen is tracked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String type = getIntent().getStringExtra(TYPE);

        String screenName = null;
        switch (type) {
            case "FORM":
                screenName = "NEW_FORM";
                break;
            case "APPLICATION":
                screenName = "NEW_APPLICATION";
                break;
        }

        if (StringUtil.isNotNullOrEmpty(screenName)) {
            analyticsTracker.trackScreen(screenName, getClass().getSimpleName());
        }
    }
}
