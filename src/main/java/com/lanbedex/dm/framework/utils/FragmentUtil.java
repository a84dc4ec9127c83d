package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanbedex.dm.framework.casesummaries.CaseLoadedCallback;
import com.lanbedex.dm.framework.db.Visit;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailFragment;
import com.lanbedex.dm.framework.ui.fragments.BaseTabbedDetailFragment;

/**
 * This class is used for fragment operations specific to this framework
 */
public abstract class FragmentUtil {

    /**
     * Create the {@link Fragment} instance to open the details screen for the case
     *
     * @param caseId case ID for which details fragment needs to be created
     * @return Fragment instance which would open the details screen for the case ID
     */
    public abstract Fragment createDetailsFragment(long caseId);

    /**
     * Create a ScreenID for the case search results screen
     *
     * @return ScreenID for case search results screen
     */
    public abstract String getCaseScreenID();

    /**
     * Create the {@link Fragment} instance of the case list fragment which would show the
     * search results
     *
     * @return Fragment instance for the case list screen which would show the search results
     */
    public abstract Fragment getCaseSearchResultsListFragment();

    /**
     * Create the {@link Bundle} arguments for the case details screen
     *
     * @param caseId case ID for which bundle needs to be created
     * @return Bundle instance for the case details screen
     */
    public abstract Bundle createViewCasesArguments(long caseId);

    /**
     * The function to load case object based on case ID
     *
     * @param context  context instance
     * @param caseID   case ID for which the object needs to be loaded
     * @param callback listener for the callback when case object is loaded
     */
    public abstract void loadCaseDetails(Context context, String caseID, CaseLoadedCallback callback);

    /**
     * The function would return BaseTabbedDetailFragment instance for visit details.
     *
     * @param visit                  Visit instance for which the BaseTabbedDetailFragment instance needs to be created
     * @param visitRelatable         VisitRelatable instance
     * @param nameOfInitialTabToOpen tab which should be opened first
     * @param showInReadOnlyState    whether read only
     * @return BaseTabbedDetailFragment instance containing the details for the {@link Visit}
     */
    public abstract BaseTabbedDetailFragment getVisitDetailFragment(Visit visit,
                                                                    VisitRelatable
                                                                            visitRelatable,
                                                                    String nameOfInitialTabToOpen,
                                                                    boolean showInReadOnlyState);

    /**
     * The function would return BaseDetailFragment instance for visit details
     *
     * @param visit Visit instance for which the BaseDetailFragment instance needs to be created
     * @return BaseDetailFragment instance containing the details for the {@link Visit}
     */
    public abstract BaseDetailFragment getVisitDetailFragment(Visit visit);

}
