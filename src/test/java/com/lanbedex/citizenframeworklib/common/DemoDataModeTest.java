package com.lanbedex.citizenframeworklib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanbedex.citizenframeworklib.ScreenWait;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.utils.BootstrapProperties;

import java.util.Properties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With use.local.data the app signs in and lists from its assets named after the server
 * function, not from the server; the app's expiry check still holds in that mode.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoDataModeTest {

    private Properties properties;

    @Before
    public void demoMode() {
        properties = BootstrapProperties.getInstance().getProperties();
        properties.setProperty("use.local.data", "true");
    }

    @After
    public void normalMode() {
        properties.remove("use.local.data");
        properties.remove("expiry.date");
    }

    @Test
    public void signInAndListsAnswerFromTheAssets() throws Exception {
        // the server knows no such user: only the demo data can sign it in
        Intent landing = AppTestSupport.signIn("demo", "any password");
        assertNotNull(landing);

        HTTPResult[] answer = new HTTPResult[1];
        new CitizenServerRequestUtil(RuntimeEnvironment.getApplication(), result -> answer[0] = result, null,
                HTTPExecutionMode.ASYNCHRONOUS).sendPaymentRequest();
        AppTestSupport.idleUntil(() -> answer[0] != null, "the payments answer");
        JSONObject payment = answer[0].getJsonResponse().getJSONArray("data").getJSONObject(0);
        assertTrue(payment.toString(), payment.toString().contains("325"));
        // date tokens are replaced by real dates
        assertTrue(!answer[0].getJsonResponse().toString().contains("@TODAY"));

        // the Payments screen lists them (its payment type comes with the demo sign-in's data)
        ScreenWait.untilShown(Robolectric.buildActivity(LandingActivity.class, landing.putExtra("navigateToScreen", "PAYMENTS")).setup().get(),
                "CS-2019-0417");
    }

    @Test
    public void anExpiredAppIsRefusedInDemoMode() {
        properties.setProperty("expiry.date", "2020-01-31");
        CSELoginActivity login = AppTestSupport.openSignInScreen();
        assertNull(AppTestSupport.submit(login, AppTestSupport.USER, AppTestSupport.PASSWORD));
        assertEquals("Your evaluation of Lanbedex Self Service has expired.", AppTestSupport.errorText(login));
    }
}
