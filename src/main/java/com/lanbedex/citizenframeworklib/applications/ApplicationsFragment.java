/*
 * Shows the applications list on a screen built on BaseDMListFragment. onCreate injects
 * CitizenDataAccess, which loadDataFromServer uses to fetch applications and getDataListToDisplay
 * uses to read them back for the ApplicationAdapter. citizenDataAccess stays null until that
 * injection has run, so both data methods depend on onCreate having run first. The floating action
 * button appears only when CitizenSharedPreferences holds a non-empty applications URL. Clicking
 * it opens that URL, or shows a toast when the stored value is not a valid URL.
 */
package com.lanbedex.citizenframeworklib.applications;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.ApplicationData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.dm.framework.listeners.OnURLClickListener;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * Root of the Applications tab functionality.
 *
 * @see BaseDMListFragment
 * @see ApplicationAdapter
 */
public class ApplicationsFragment extends
    BaseDMListFragment<ApplicationAdapter, ApplicationData> {

  public static final String INFORMATIONAL_KEY = "applications";

  /**
   * Package-visible rather than private so ApplicationsFragment_MembersInjector can assign it when
   * the component injects this fragment in onCreate.
   */
  @Inject CitizenDataAccess citizenDataAccess;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
  }

  @Override public void loadDataFromServer(boolean isPullToRefresh) {
    // A pull-to-refresh passes null instead of the fragment's progress bar, so only a non-refresh
    // load hands a progress bar to loadApplications.
    ProgressBar progressBar = isPullToRefresh ? null : getProgressBar();
    citizenDataAccess.loadApplications(isPullToRefresh, progressBar);
  }

  @Override public List<ApplicationData> getDataListToDisplay() {
    return citizenDataAccess.listApplications();
  }

  @Override public ApplicationAdapter initAdapter() {
    return new ApplicationAdapter(getActivity());
  }

  @Override public String getBroadcastAction() {
    return "ApplicationsLoaded";
  }

  @Override protected String getEmptyText() {
    return getString(R.string.applications_empty_body);
  }

  @Override protected String getInformationalKey() {
    return INFORMATIONAL_KEY;
  }

  @Override public String getName() {
    return "Applications";
  }

  @Override
  public boolean isFabVisible() {
    Context context = getContext();
    // Without a usable context the preferences cannot be read, so the button is hidden.
    if (!ViewUtil.isValidContext(context)) {
      return false;
    }
    CitizenSharedPreferences sharedPrefsManager = new CitizenSharedPreferences(context);
    // Visibility checks only that the stored URL is non-empty, while onFABClick also checks URL
    // validity. A non-empty but malformed value therefore shows the button, and clicking it gives
    // the invalid-URL toast.
    return !StringUtil.isNullOrEmpty(sharedPrefsManager.getApplicationsUrl());
  }

  @Override
  public int getFABIconResID() {
    return R.drawable.ic_add;
  }

  @Override
  public String getFABContentDescription() {
    return getString(R.string.content_description_application_fab);
  }

  @Override
  public void onFABClick(View view) {
    CitizenSharedPreferences sharedPrefsManager = new CitizenSharedPreferences(getContext());
    if (URLUtil.isValidUrl(sharedPrefsManager.getApplicationsUrl())) {
      OnURLClickListener onURLClickListener = new OnURLClickListener(sharedPrefsManager.getApplicationsUrl());
      onURLClickListener.onClick(view);
    } else {
      CharSequence invalidUrl = getText(R.string.applications_invalid_url);
      // Long toast carrying the invalid-URL message; nothing is opened.
      Toast.makeText(getContext(), invalidUrl, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected String getScreenID() {
    return "APPLICATIONS";
  }

  @Override public boolean isFragmentRefreshable() {
    return true;
  }
}
