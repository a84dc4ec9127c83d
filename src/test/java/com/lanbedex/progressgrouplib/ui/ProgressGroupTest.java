package com.lanbedex.progressgrouplib.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanbedex.citizenframeworklib.cases.CaseDetailsActivity;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A case with enrolment progress (seed case C1001) gets a progress tab after its details tab; the tab
 * lists the stages with their looked-up names and statuses, and a stage opens to its sections and steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen: Robolectric's default 320x470 shows only the first stage
public class ProgressGroupTest {

    @Test
    public void caseProgressTabListsStagesThatOpenToTheirSteps() {
        AppTestSupport.signIn();
        Application app = RuntimeEnvironment.getApplication();
        Activity cases = Robolectric.buildActivity(Activity.class).setup().get();
        CaseDetailsActivity.launchActivity(cases, "C1001", false);
        Intent intent = shadowOf(cases).getNextStartedActivity();
        CaseDetailsActivity activity = Robolectric.buildActivity(CaseDetailsActivity.class, intent).setup().get();

        String progressTitle = app.getString(R.string.case_details_progress_tab);
        AppTestSupport.idleUntil(() -> pager(activity) != null && pager(activity).getAdapter() != null, "the case tabs");
        ViewPager pager = pager(activity);
        PagerAdapter tabs = pager.getAdapter();
        int progressTab = -1;
        for (int i = 0; i < tabs.getCount(); i++) {
            if (progressTitle.contentEquals(tabs.getPageTitle(i))) {
                progressTab = i;
            }
        }
        assertTrue("no progress tab", progressTab > 0);
        pager.setCurrentItem(progressTab);

        ScreenWait.untilShown(activity, "Your case is being set up.", "Application received", "Complete",
                "Order established", "In progress");
        assertFalse(ScreenWait.shows(activity.getWindow().getDecorView(), "Proof of income"));

        // the first stage opens to its one section, which opens to its steps
        ScreenWait.tap(activity, "Application received");
        ScreenWait.untilShown(activity, "Documents", "Proof of income", "Birth certificates");
    }

    private static ViewPager pager(CaseDetailsActivity activity) {
        return activity.findViewById(com.lanbedex.dm.framework.R.id.fragment_details_pager);
    }
}
