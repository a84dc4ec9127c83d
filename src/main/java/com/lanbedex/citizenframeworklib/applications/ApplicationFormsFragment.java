/*
 * List screen for application forms, built on FormsFragment by filling in its hooks: the
 * "APPLICATION" type, empty and title texts, screen ID, data loading and FAB behaviour. onCreate
 * injects the customNavigator field, which getScreenID needs, so screen-ID lookups must come after
 * onCreate. The FAB handler ignores a tap that comes within 500 ms of the previous tap, and when
 * exactly one valid form type with no description exists it opens that form directly instead of
 * the type list.
 */
package com.lanbedex.citizenframeworklib.applications;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.models.FormsLoader;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.forms.CitizenNewFormClickListener;
import com.lanbedex.citizenframeworklib.forms.FormsFragment;
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;
import com.lanbedex.dm.framework.db.CaseFormType;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.CaptionView;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * FormsFragment subclass for forms of the 'applications' type.
 */
public class ApplicationFormsFragment extends FormsFragment {

  /**
   * Minimum gap in milliseconds between two FAB taps for the second one to act.
   */
  private static final int CLICK_TIME_STAMP = 500;
  /**
   * -1 means no tap has been seen, so the first tap always acts.
   */
  private long lastClickTimeStamp = -1;

  /**
   * Type key passed to FormsLoader to pick which form types this screen offers.
   */
  @Override protected String getType() {
    return "APPLICATION";
  }

  @Inject CustomNavigator customNavigator;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
  }

  @Override protected String getEmptyText() {
    return getString(R.string.application_forms_empty);
  }

  @Override protected String getTypesScreenTitle() {
    return getString(R.string.screen_title_applications_forms_types);
  }

  @Override public void loadDataFromServer(boolean silent) {
    // A silent load passes no progress bar, so nothing is shown while loading.
    ProgressBar progressBar = silent? null : getProgressBar();
    citizenDataAccess.loadSubmittedApplications(getScreenID(), silent, progressBar);
  }

  @Override protected void onFABClick(View view) {
    long time = new Date().getTime();
    // The stamp is updated on every tap, ignored ones included; taps at 0, 300 and 700 ms act only
    // at 0, since 300 and 400 ms are both under 500.
    if (lastClickTimeStamp == -1 || time - lastClickTimeStamp >= CLICK_TIME_STAMP) {
      // Valid form types are read inside Transaction.get using this screen's type.
      final List<CaseFormType> formDefs = Transaction.get(new Transaction.Getter<List<CaseFormType>>() {
        @Override public List<CaseFormType> get() throws Exception {
          return FormsLoader.listValidCaseFormTypes(getType());
        }
      });

      // The type list is skipped only when exactly one type exists and its description is empty,
      // since a description would otherwise be shown on the types page.
      boolean shouldSkipTypesList = formDefs.size() == 1;
      if (shouldSkipTypesList) {
        for (CaseFormType type : formDefs) {
          if (!StringUtil.isNullOrEmpty(type.getDescriptionText())) {
            shouldSkipTypesList = false;
            break;
          }
        }
      }

      // A single type opens a new form for that type straight from the fragment's view; otherwise
      // the base class shows the type selection.
      if (shouldSkipTypesList) {
        // Skip the Types List page and go directly to the form
        new CitizenNewFormClickListener(requireActivity(), formDefs.get(0), getProgressBar(),
            null).onClick(requireView());
      } else {
        // Redirect to the select the Type page as usual
        super.onFABClick(view);
      }
    }
    lastClickTimeStamp = time;
  }

  @Override protected void updateEmptyState(CaptionView emptyView) {
    // Left alignment of the empty-state text is switched on by a bootstrap property; otherwise the
    // caption's alignment is left unchanged.
    if (BootstrapProperties.getInstance().isAlignApplicationsEmptyStateLeft()) {
      emptyView.alignText(Gravity.START);
    }
  }

  @Override public String getFABContentDescription() {
    // Without a valid context the string resource is not read and an empty description is
    // returned.
    if (ViewUtil.isValidContext(getContext())) {
      return getString(R.string.add_application);
    }
    return "";
  }

  /**
   * The FAB shows only when form definitions exist.
   */
  @Override public boolean isFabVisible() {
    return hasFormDefinitions();
  }

  /**
   * Needs customNavigator, which is set only after onCreate has run the injection.
   */
  @Override protected String getScreenID() {
    return customNavigator.getApplicationFormsScreenID();
  }

  @Override protected boolean requiresConnectedAccount() {
    return false;
  }
}
