/*
 * Shows a list of upload cases, or the children of one chosen case, and hands the tapped entry to
 * the hosting activity. Without a parent argument it reads top-level cases from shared
 * preferences, sorts them by display type and offers swipe-to-refresh, which asks the data access
 * to reload the upload configuration; with a parent it lists that parent's children unsorted and
 * disables refresh. After onResume registers an observer, each update of the upload config live
 * data rebuilds the list through loadData. Empty and offline states show a caption view instead of
 * rows.
 */
package com.lanbedex.citizenframeworklib.uploads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.UploadDataContainer;
import com.lanbedex.citizenframeworklib.data.models.UploadLoader;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.core.ui.dividers.InsetMaterialDividerItemDecoration;
import com.lanbedex.dm.framework.networking.AnalyticsScreen;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.views.CaptionView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class UploadCasesFragment extends Fragment implements AnalyticsScreen {

	@Inject
	CitizenDataAccess citizenDataAccess;
	@Inject
	AnalyticsTracker analyticsTracker;

	@Inject
	CitizenSharedPreferences sharedPreferences;

	/**
	 * A null parent leaves the arguments unset, which every check in this class treats as the
	 * top-level case list.
	 */
	public static UploadCasesFragment newInstance(UploadDataContainer parent) {
		UploadCasesFragment result = new UploadCasesFragment();
		if (parent != null) {
			Bundle b = new Bundle();
			b.putParcelable(KEY_PARENT, parent);
			result.setArguments(b);
		}
		return result;
	}

	private static final String KEY_PARENT = "parent";

	private UploadDataContainer parent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_uploads_cases, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

		SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
		// The presence of the parent key selects the mode; in child mode refresh is off because
		// the children come from the parcelled parent.
		if (getArguments() != null && getArguments().containsKey(KEY_PARENT)) {
			swipeRefreshLayout.setEnabled(false);
			parent = getArguments().getParcelable(KEY_PARENT);
			loadData();
		} else {
			swipeRefreshLayout.setEnabled(true);
			swipeRefreshLayout.setOnRefreshListener(() -> {
				// Refresh is refused only when the device is offline and local data is not
				// enabled; the spinner is stopped here because loadData, which otherwise stops it,
				// will not run.
				if (!ConnectionUtil.getInstance().isOnline() && !BootstrapProperties.getInstance().useLocalData()) {
					swipeRefreshLayout.setRefreshing(false);
					showOfflineView();
				} else {
					// The list itself does not change here; it only changes when loadData runs,
					// for example from the live data observer.
					citizenDataAccess.loadUploadConfig(null);
				}
			});

			// Until cases and applications have been loaded once, the offline caption is shown
			// instead of a list.
			if (new CitizenSharedPreferences(getContext()).isUploadCasesAndApplicationsLoaded()) {
				loadData();
			} else {
				setTitle();
				showOfflineView();
			}
		}
	}

	private void showOfflineView() {
		FrameLayout offlineLayout = requireView().findViewById(R.id.fragment_uploads_cases_empty);
		CaptionView offlineView = new CaptionView(getContext());
		offlineView.setCaptionImage(R.drawable.no_network);
		offlineView.setCaptionText(R.string.list_offline_message);
		replaceCaption(offlineLayout, offlineView);
		offlineLayout.setVisibility(View.VISIBLE);
	}

	private void replaceCaption(FrameLayout layout, CaptionView captionView) {
		// Only a leading CaptionView is removed, so switching between the offline and empty
		// captions never stacks them.
		if (layout.getChildCount() > 0 && layout.getChildAt(0) instanceof CaptionView) {
			layout.removeViewAt(0);
		}
		layout.addView(captionView, 0);
	}

	private void loadData() {

		View view = requireView();
		SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setRefreshing(false);
		FrameLayout emptyLayout = view.findViewById(R.id.fragment_uploads_cases_empty);
		Context context = getContext();
		List<UploadDataContainer> dataList;
		try {
			// A JSONException from reading the stored cases or the children is rethrown as an
			// unchecked RuntimeException.
			if (parent == null) {
				dataList = new CitizenSharedPreferences(context).listUploadCases();
			} else {
				dataList = parent.listChildren();
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		if (dataList.isEmpty()) {
			setTitle();
			CaptionView emptyView = new CaptionView(getContext());
			emptyView.setCaptionImage(R.drawable.cases_empty);
			emptyView.setCaptionText(R.string.uploads_no_cases);
			replaceCaption(emptyLayout, emptyView);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			setTitle();
			RecyclerView list = view.findViewById(R.id.fragment_uploads_cases_list);

			// Only the top-level list is sorted, by display type text; child lists keep the order
			// listChildren returns.
			if (parent == null) {
				Collections.sort(dataList, new UploadContainerOrderComparator());
			}

			list.setLayoutManager(new LinearLayoutManager(requireContext()));
			// loadData can run several times on the same RecyclerView, and each extra decoration
			// would draw another divider, so it is added only once.
			if (list.getItemDecorationCount() == 0) {
				list.addItemDecoration(new InsetMaterialDividerItemDecoration(requireContext(), RecyclerView.VERTICAL));
			}

			UploadDataContainerAdapter adapter = new UploadDataContainerAdapter(context, rowClickListener);
			list.setAdapter(adapter);
			// A copy is submitted so that later changes to dataList do not alter the list the
			// adapter diffs against.
			adapter.submitList(new ArrayList<>(dataList));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		registerReceivers();
		analyticsTracker.trackScreen(getName(), getClass().getSimpleName());
	}

	private void registerReceivers() {
		// Removing earlier observers first keeps one observer per fragment, since onResume runs
		// every time the screen returns.
		UploadLoader.getUploadConfigLoadedLiveData().removeObservers(this);
		UploadLoader.getUploadConfigLoadedLiveData().observe(this, u -> {
			loadData();
		});
	}

	private void setTitle() {
		int titleResId = parent == null ? R.string.uploads_cases_list_title : R.string.uploads_clients_list_title;
		requireActivity().setTitle(titleResId);
	}

	private void nextScreen(UploadDataContainer dataContainer) {

		FragmentActivity activity = getActivity();
		// The host activity must implement UploadCasesContainer, otherwise any row tap throws.
		if (!(activity instanceof UploadCasesContainer)) {
			throw new RuntimeException("Parent must implement UploadCasesContainer");
		}

		UploadCasesContainer uploadCasesContainer = (UploadCasesContainer) activity;
		uploadCasesContainer.onCaseSelected(dataContainer);
	}

	private class UploadContainerOrderComparator implements Comparator<UploadDataContainer> {

		@Override
		public int compare(UploadDataContainer o1, UploadDataContainer o2) {
			return o1.getDisplayType(getActivity()).compareTo(o2.getDisplayType(getActivity()));
		}
	}

	@Override
	public String getName() {
		String result;
		// Uses the same argument check as onViewCreated: UPLOAD_FOR for a child list,
		// UPLOAD_SELECT_CLIENT for the top level.
		if (getArguments() != null && getArguments().containsKey(KEY_PARENT)) {
			result = "UPLOAD_FOR";
		} else {
			result = "UPLOAD_SELECT_CLIENT";
		}

		return result;
	}

	public interface UploadCasesContainer {
		void onCaseSelected(UploadDataContainer dataContainer);
	}

	private final UploadDataContainerAdapter.UploadDataContainerClickListener rowClickListener = container -> {
		Bundle b = getArguments();
		// Upload type (lowercased) and subtype are recorded only for a top-level choice; a tap in
		// a child list leaves them unchanged.
		if (b == null || !b.containsKey(KEY_PARENT)) {
			sharedPreferences.setUploadType(container.getType().toString().toLowerCase());
			sharedPreferences.setUploadSubType(container.getCode());
		}
		nextScreen(container);
	};
}
