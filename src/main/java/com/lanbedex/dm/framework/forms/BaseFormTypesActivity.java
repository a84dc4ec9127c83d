/*
 * Base screen that lists form types in a ViewPager with tabs, optionally with a starred-types
 * page, and routes star clicks and data to a view model supplied by a subclass. onCreate builds
 * and loads the view model before it asks the subclass for the pager adapter. The injected
 * sharedPreferences field must be set before onCreate reads it. Through FormTypesProvider, the
 * pages read the view model's LiveData by way of this activity.
 */
package com.lanbedex.dm.framework.forms;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.forms.BaseFormTypesPagerAdapter;
import com.lanbedex.dm.framework.forms.types.BaseFormTypesViewModel;
import com.lanbedex.dm.framework.forms.types.FormTypeItem;
import com.lanbedex.dm.framework.forms.types.FormTypesProvider;
import com.lanbedex.dm.framework.ui.activities.BaseActivity;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import javax.inject.Inject;

public abstract class BaseFormTypesActivity extends BaseActivity implements FormTypesProvider {
    private BaseFormTypesViewModel viewModel;
    /**
     * Set by BaseFormTypesActivity_MembersInjector and read in onCreate to pick the pager layout.
     */
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the adapter, so pages that call getFormTypesEvent or getStarredTypesEvent
        // find a view model already in place.
        viewModel = createViewModel();
        viewModel.loadData();

        TabLayout tabLayout = findViewById(R.id.app_bar_tabs);
        ViewPager viewPagerForm = findViewById(R.id.activity_form_types_pager);
        // This one preference decides both whether the adapter includes a starred page and whether
        // the tab strip can appear.
        boolean createWithStarredTypes = sharedPreferences.showFilterableFormTypesLists();
        BaseFormTypesPagerAdapter adapter = createPagerAdapter(createWithStarredTypes);
        viewPagerForm.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPagerForm);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        viewPagerForm.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs show only when the starred preference is on and the adapter has more than one page;
        // otherwise they are hidden.
        if(createWithStarredTypes && adapter.getCount() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            // getStarredFormsPreference().get() must return a non-null value for isEmpty to run.
            if(viewModel.getStarredFormsPreference().get().isEmpty() ) {
                viewPagerForm.setCurrentItem(0); //Select the forms tab when no form types are starred.
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStarClick(FormTypeItem item) {
        viewModel.changeStarredStatus(item);
    }

    @Override
    public LiveData<List<FormTypeItem>> getFormTypesEvent() {
        return viewModel.getFormTypesData();
    }

    @Override
    public LiveData<List<FormTypeItem>> getStarredTypesEvent() {
        return viewModel.getStarredFormTypesData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_assessment_types;
    }

    @Override
    public void finish() {
        super.finish();
        ActivityNavigator.INSTANCE.slideOutActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home (up) button behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract String getFormType();

    /**
     * Called once per onCreate, before the pager is set up.
     */
    protected abstract BaseFormTypesViewModel createViewModel();

    /**
     * Receives the preference flag so the subclass can include or leave out the starred page.
     */
    protected abstract BaseFormTypesPagerAdapter createPagerAdapter(boolean createWithStarredTypes);


}
