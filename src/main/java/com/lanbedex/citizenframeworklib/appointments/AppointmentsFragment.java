/*
 * Lists the user's appointments on top of BaseDMListFragment. onCreate injects CitizenDataAccess,
 * loadDataFromServer asks it to fetch appointments, and getDataListToDisplay reads its current
 * list. The remaining overrides return the adapter, screen name and ID, broadcast action,
 * empty-state text and informational key that the base fragment asks for.
 */
package com.lanbedex.citizenframeworklib.appointments;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment;
import com.lanbedex.citizenframeworklib.data.models.AppointmentData;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;

import java.util.List;

import javax.inject.Inject;

public class AppointmentsFragment extends BaseDMListFragment<AppointmentAdapter, AppointmentData> {

  public static final String INFORMATIONAL_KEY = "appointments";

  @Inject
  CitizenDataAccess citizenDataAccess;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs after super.onCreate, so citizenDataAccess stays null until this line. Any
    // data call made earlier would fail.
    CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
  }

  @Override
  public String getName() {
    return "Appointments";
  }

  @Override
  protected String getScreenID() {
    return "APPOINTMENTS";
  }

  @Override
  public void loadDataFromServer(boolean silent) {
    // For a silent load, null is passed instead of the progress bar, so the data layer gets no
    // indicator to show.
    ProgressBar progressBar = silent ? null : getProgressBar();
    citizenDataAccess.loadAppointments(silent, progressBar);
  }

  @Override
  public List<AppointmentData> getDataListToDisplay() {
    // This only reads the list citizenDataAccess holds right now and does not start a load.
    return citizenDataAccess.listAppointments();
  }

  @Override
  public AppointmentAdapter initAdapter() {
    return new AppointmentAdapter(getContext());
  }

  @Override
  public String getBroadcastAction() {
    return "appointmentsLoaded";
  }

  @Override
  protected String getEmptyText() {
    return getString(R.string.appointments_empty);
  }

  @Override
  protected String getInformationalKey() {
    return INFORMATIONAL_KEY;
  }
}
