package com.lanbedex.dm.framework.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.tabs.FormClientSearchTabAdapter;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.ui.fragments.FormClientSearchRemoteListFragment;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Responsible for providing appropriate fragments to support a client 'search
 * server' dialog.
 */
public class FormClientSearchActivity extends DMOverlayActivity {

	/**
	 * These extra keys are written in launchActivity and read back in onCreate and
	 * showSearchResults, so both sides must use the same constant.
	 */
	private static final String SCREEN_TITLE = "title";
	private static final String MULTI_SELECT = "multiSelect";
	private static final String LIST_ENABLED = "listEnabled";
	private static final String SEARCH_ENABLED = "searchEnabled";
	private static final int TAB_LAYOUT_ANIMATION_DURATION = 200;

	@Inject LanbedexSharedPreferences sharedPreferences;
	@Inject BaseServerRequestUtil serverRequestUtil;

	/**
	 * IDs of the clients currently selected in this screen.
	 */
	private final List<String> clientIDs = new ArrayList<>();

	private TabLayout tabLayout;
	private ViewPager viewPager;

	@Inject BaseFileCacheUtil fileCacheUtil;

	/**
	 * Launches this activity.
	 *
	 * @param requestCode   request code for the activity launch
	 * @param multiSelect   indicates if this activity supports multiple selection
	 * @param listEnabled   indicates if the list tab should be shown or not
	 * @param searchEnabled indicates if the search tab should be shown or not
	 */
	public static void launchActivity(Context context, String title, int requestCode, boolean multiSelect, boolean listEnabled,
									  boolean searchEnabled) {

		Intent intent = new Intent(context, FormClientSearchActivity.class);
		intent.putExtra(SCREEN_TITLE, title);
		intent.putExtra(MULTI_SELECT, multiSelect);
		intent.putExtra(LIST_ENABLED, listEnabled);
		intent.putExtra(SEARCH_ENABLED, searchEnabled);

		// The context is cast to Activity, so calling this with a non-Activity context throws
		// ClassCastException.
		ActivityNavigator.INSTANCE.startOverlayActivityForResult((Activity) context, intent, requestCode, true, null);
	}

	@Override
	protected void attachContentView(ViewGroup container) {
		// Injection runs before the layout is inflated, so the injected fields are already set
		// when the content view is attached.
		InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
		getLayoutInflater().inflate(R.layout.activity_client_search, container, true);
	}

	@Override
	protected boolean dimBackground() {

		return false;
	}

	@Override
	protected boolean showAnimation() {

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		setTitle(intent.getStringExtra(SCREEN_TITLE));
		setCloseIcon();

		Toolbar toolbar = getToolbar();
		if (toolbar != null) {
			// Zero elevation removes the toolbar's shadow.
			ViewCompat.setElevation(toolbar, 0);
		}

		tabLayout        = findViewById(R.id.app_bar_tabs);
		viewPager        = findViewById(R.id.activity_client_search_view_pager);
		// A missing extra reads as false, so an intent without these flags gets single selection
		// and both tabs disabled.
		boolean multiple = intent.getBooleanExtra(MULTI_SELECT, false);
		boolean listEnabled = intent.getBooleanExtra(LIST_ENABLED, false);
		boolean searchEnabled = intent.getBooleanExtra(SEARCH_ENABLED, false);

		viewPager.setAdapter(new FormClientSearchTabAdapter(this, getSupportFragmentManager(), multiple, listEnabled, searchEnabled));

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {

				// Switching tabs always hides the soft keyboard.
				DeviceUtil.toggleKeyboard(false, FormClientSearchActivity.this);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		tabLayout.setupWithViewPager(viewPager);
		// The tabs show only when there is more than one tab and no search results are in the
		// content container. After recreation with results still on the back stack, they stay
		// hidden.
		if (tabLayout.getTabCount() > 1 && !isSearchResultsVisible()) {
			tabLayout.setVisibility(View.VISIBLE);
		} else {
			tabLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Pushes a results fragment over the tabs and collapses the tab strip. onBackPressed expands
	 * it again when the results are popped.
	 */
	public void showSearchResults(HashMap<String, String> queryParameters) {

		// which list fragment to show depends on whether single / multiple selection
		// should be enabled or not
		DeviceUtil.toggleKeyboard(false, this);
		FormClientSearchRemoteListFragment clientSearchListFragment = FormClientSearchRemoteListFragment
				.newInstance(getIntent().getBooleanExtra(MULTI_SELECT, false), queryParameters);

		// addToBackStack lets Back pop the results. The fourth animation, slide_out_right, plays
		// on that pop.
		getSupportFragmentManager().beginTransaction()
				.addToBackStack(null)
				.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
				.replace(R.id.activity_client_search_content, clientSearchListFragment)
				.commit();

		ViewUtil.collapseView(tabLayout, TAB_LAYOUT_ANIMATION_DURATION, null);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem addClientIcon = menu.findItem(R.id.action_client_search_save);
		MenuItem searchMenuIcon = menu.findItem(R.id.action_form_client_search);

		// hide the search item while the save item is present
		if (addClientIcon != null && searchMenuIcon != null) {
			searchMenuIcon.setVisible(false);
		}
		else if (searchMenuIcon != null) {
			searchMenuIcon.setVisible(true);
		}

		return true;
	}

	public void onBackPressed() {

		// This check runs before super pops the back stack, so the tabs expand only when leaving
		// the results screen.
		if (isSearchResultsVisible()) {
			ViewUtil.expandView(tabLayout, TAB_LAYOUT_ANIMATION_DURATION);
		}

		super.onBackPressed();
	}

	private boolean isSearchResultsVisible() {

		// Any fragment in the content container counts as visible results.
		return getSupportFragmentManager().findFragmentById(R.id.activity_client_search_content) != null;
	}

	/**
	 * Will update a selection state of the client with the given ID
	 *
	 * @param clientID ID of the client
	 * @param selected selection state of the client. If true then it will be added
	 *                 to {@code clientIDs} if its not already there. If its false
	 *                 then it will
	 *                 be removed from {@code clientIDs} if it was selected before
	 */
	public void updateClientSelection(String clientID, boolean selected) {

		// The list keeps selection order and never holds duplicates. contains is a linear scan.
		boolean clientStateExists = clientIDs.contains(clientID);
		if (selected && !clientStateExists) {
			clientIDs.add(clientID);
		} else if (!selected && clientStateExists) {
			// remove(Object) is used here, so the string is removed by value, not by index.
			clientIDs.remove(clientID);
		}
	}

	@Override
	public BaseFileCacheUtil getBaseFileCacheUtil() {

		return fileCacheUtil;
	}

	/**
	 * Adds all Clients selected to the return {@code Intent} and returns
	 */
	public void returnData() {

		// The result is always RESULT_OK with the IDs under "ids" in selection order. With nothing
		// selected, the array is empty.
		Intent resultData = new Intent();

		int numClients = clientIDs.size();
		String[] clientIDsArray = new String[numClients];
		for (int i = 0; i < numClients; i++) {
			clientIDsArray[i] = clientIDs.get(i);
		}

		resultData.putExtra("ids", clientIDsArray);

		setResult(Activity.RESULT_OK, resultData);
		ActivityCompat.finishAfterTransition(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only the fragment of the current tab gets the result. It is skipped if the adapter has
		// not registered a fragment for that position.
		if (viewPager != null) {
			FormClientSearchTabAdapter adapter = (FormClientSearchTabAdapter) viewPager.getAdapter();
			if (adapter != null) {
				Fragment fragment = adapter.getRegisteredFragment(viewPager.getCurrentItem());

				if (fragment != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
}
