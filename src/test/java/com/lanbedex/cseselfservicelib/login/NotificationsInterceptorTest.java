/*
 * Tests push-message handling and the two interceptor activities under Robolectric. A data message
 * given to the messaging service posts a notification. That notification's tap intent targets the
 * notifications interceptor. The forwarded helper creates an interceptor with a chosen intent and
 * returns the activity it starts next, so each test checks the target class and the
 * navigateToScreen extra. Signed-in state comes from AppTestSupport.signIn, called first where
 * needed; without it both interceptors forward to the sign-in screen with the requested screen.
 */
package com.lanbedex.cseselfservicelib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.chats.ChatsFragment;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push notification's tap and the screen interceptor lead to the right screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsInterceptorTest {

    @Test
    public void chatNotificationOpensTheChatsScreen() {
        // Sign-in comes before the message because the interceptor's target depends on whether a
        // user is signed in, as the signed-out test shows.
        AppTestSupport.signIn();
        Context context = RuntimeEnvironment.getApplication();

        CSESelfServiceMessagingNotificationsService service =
                Robolectric.setupService(CSESelfServiceMessagingNotificationsService.class);
        // The message carries only data entries; the service builds the notification from the
        // title and body keys, which the assertions below read back as the notification's title
        // and text.
        service.onMessageReceived(new RemoteMessage.Builder("server@fcm.googleapis.com")
                .addData("code", "CHAT_MESSAGE").addData("title", "Maria Lopez").addData("body", "Your document was received")
                .build());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow keeps every posted notification; the first one is taken as the one
        // built for this message.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Maria Lopez", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Your document was received", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // the tap opens the interceptor, which forwards the signed-in user to the landing screen's chats
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DCSENotificationsInterceptorActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent is replayed into the interceptor itself, so this checks where the real
        // tap would lead, not just which activity it names.
        Intent next = forwarded(DCSENotificationsInterceptorActivity.class, tap);
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        // The message code CHAT_MESSAGE arrives at the landing screen as the screen name CHAT.
        assertEquals("CHAT", next.getStringExtra("navigateToScreen"));

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, next).setup().get();
        // The chats fragment may appear only after queued work runs, so the test polls instead of
        // checking the content frame at once.
        AppTestSupport.idleUntil(() -> current(landing) instanceof ChatsFragment, "the chats screen");
    }

    @Test
    public void interceptorsSendASignedOutUserToSignIn() {
        // No sign-in happens in this test, so the interceptors see a signed-out user.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), DCSENotificationsInterceptorActivity.class)
                .putExtra("navigateToScreen", "MESSAGES");
        Intent next = forwarded(DCSENotificationsInterceptorActivity.class, message);
        assertEquals(CSELoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MESSAGES", next.getStringExtra("navigateToScreen"));

        // The screen interceptor reads the screen from the screenID query parameter of a view
        // link, not from an extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cse://open?screenID=PAYMENTS"));
        next = forwarded(CSEScreenInterceptorActivity.class, link);
        assertEquals(CSELoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PAYMENTS", next.getStringExtra("navigateToScreen"));
        // An intent with no link and no extra still forwards somewhere, but carries no screen
        // name.
        assertNull(forwarded(CSEScreenInterceptorActivity.class, new Intent()).getStringExtra("navigateToScreen"));
    }

    @Test
    public void screenInterceptorOpensTheLinkedScreenWhenSignedIn() {
        AppTestSupport.signIn();
        Intent next = forwarded(CSEScreenInterceptorActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cse://open?screenID=CHAT")));
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CHAT", next.getStringExtra("navigateToScreen"));
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing landing screen in the task is brought forward
        // and the activities above it are closed.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Uses create() only, so the test expects the interceptor to start its next screen during
     * creation; the result is null if nothing was started.
     */
    private static Intent forwarded(Class<? extends Activity> interceptor, Intent intent) {
        Activity activity = Robolectric.buildActivity(interceptor, intent).create().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The landing screen shows its current screen as the fragment in content_frame.
     */
    private static Fragment current(LandingActivity landing) {
        return landing.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
