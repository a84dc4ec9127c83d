package com.lanbedex.citizenframeworklib.walkthrough;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With the walkthrough switched on in the server's configuration, the first sign-in shows the
 * walkthrough; the user pages through it and closes it onto the landing screen. The next sign-in goes
 * straight to the landing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest {

    @Test
    public void firstSignInShowsTheWalkthroughThenTheLandingScreen() {
        AppTestSupport.startServer().setConfig("walkthroughEnabled", true);
        Intent first = AppTestSupport.signIn();
        assertEquals(WalkthroughActivity.class.getName(), first.getComponent().getClassName());

        Activity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class, first).setup().get();
        ScreenWait.untilShown(walkthrough, "Welcome");
        ViewPager pager = walkthrough.findViewById(R.id.activity_walkthrough_view_pager);
        pager.setCurrentItem(1);
        ScreenWait.untilShown(walkthrough, "Your cases");
        pager.setCurrentItem(2);
        ScreenWait.untilShown(walkthrough, "Payments", "See your payments");

        // the toolbar's close button leads on to the landing screen with the server's dashboard
        ArrayList<View> close = new ArrayList<>();
        walkthrough.getWindow().getDecorView().findViewsWithText(close, walkthrough.getString(R.string.nav_button_close),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ScreenWait.touch(close.get(0));
        Activity landing = Robolectric.buildActivity(LandingActivity.class,
                ScreenWait.started(walkthrough, LandingActivity.class)).setup().get();
        ScreenWait.untilShown(landing, "CS-2019-0417");

        // the walkthrough shows on the initial launch only
        assertEquals(LandingActivity.class.getName(), AppTestSupport.signIn().getComponent().getClassName());
    }
}
