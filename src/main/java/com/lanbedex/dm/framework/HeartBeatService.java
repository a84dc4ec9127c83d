/*
 * Keeps the server session alive by sending a reset-session request on a timer a little shorter
 * than the session timeout. init builds the single instance, which Dagger fills with the request
 * helper and preferences. startHeartBeat computes the interval and schedules a runnable that sends
 * the request and then reposts itself. The response callback clears the in-progress flag and
 * retries failed resets up to three times. On the fourth failure it stops the timer, shows a toast
 * and updates the network status indicator; stopHeartBeat and resetHeartBeat cancel or restart the
 * pending run on the same handler.
 */
package com.lanbedex.dm.framework;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.NetworkStatusIndicatorReceiver;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeartBeatService {

    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * service, and heartbeatRunnable runs there.
     */
    private final Handler heartBeatHandler = new Handler();

    private static final String TAG = "HeartBeatService";

    private static final String SUCCESS = "success";

    /**
     * Taken off the session timeout so each reset is sent 20 seconds, in milliseconds, before the
     * session would lapse.
     */
    private static final long HEARTBEAT_OFFSET = 20000;

    /**
     * Set only by startHeartBeat; until then it is 0, so a resetHeartBeat called first posts with
     * no delay.
     */
    private long heartBeatInterval;

    /**
     * Counts consecutive failed resets; it is cleared on success and compared against 2 to cap
     * retries.
     */
    private int resetSessionCount = 0;

    /**
     * Blocks a second request while one is outstanding; the response callback clears it before
     * anything else.
     */
    private boolean resetSessionRequestInProgress = false;

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    @Inject
    LanbedexSharedPreferences sharedPreferences;

    private static volatile Context applicationContext;
    private static volatile HeartBeatService instance;

    /**
     * Throws instead of creating lazily because construction needs the context that only init
     * receives.
     */
    public static HeartBeatService getInstance() {
        if (instance == null) {
            throw new RuntimeException("HeartBeatService not initialized...");
        }
        return instance;
    }

    public HeartBeatService(Context context) {

        // Requires LanbedexApplication.onCreate to have assigned lanbedexComponent.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        applicationContext = context;
    }

    public static void init(Context applicationContext) {
        if (instance == null) {
            instance = new HeartBeatService(applicationContext);
        }
    }

    /**
     * Reposts itself after each run, so one post from startHeartBeat or resetHeartBeat keeps the
     * loop going until the handler is cleared.
     */
    private final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {

            resetServerSession();

            heartBeatHandler.postDelayed(this, heartBeatInterval);
        }
    };

    private void resetServerSession() {

        // Skipped while offline or while a request is pending; the runnable still reposts, so the
        // next interval tries again.
        if (ConnectionUtil.getInstance().isOnline() && !resetSessionRequestInProgress) {

            LogUtil.debug(TAG, "Calling server to reset server session.");

            resetSessionRequestInProgress = true;

            // init is called before every request so the helper reports to this service's callback
            // in asynchronous mode.
            serverRequestUtil.init(applicationContext, getServerResponse(), null,
                    HTTPExecutionMode.ASYNCHRONOUS);

            serverRequestUtil.resetSessionRequest();
        }
    }

    public ServerResponse getServerResponse() {
        return serverResponse;
    }

    private final ServerResponse serverResponse = new ServerResponse() {
        @Override
        public void onServerResponse(HTTPResult result) {

            resetSessionRequestInProgress = false;

            try {

                JSONObject response = result.getJsonResponse();

                if (result.isSuccess() && response != null && response.has(SUCCESS)
                        && response.getBoolean(SUCCESS)) {

                    resetSessionCount = 0;

                    LogUtil.debug(TAG, "Successful response from reset server session.");


                } else {

                    LogUtil.warn(TAG, "Failed response received for reset timer request.");

                    // Retries while the count is 0, 1 or 2. A first failure plus three failed
                    // retries brings the count to 3, and the fourth failure ends the heartbeat.
                    if (resetSessionCount <= 2) {

                        resetSessionCount++;

                        LogUtil.info(TAG, "Retrying reset server session, retry count: " +
                                resetSessionCount);

                        // Retries at once instead of waiting for the interval; if the device is
                        // offline by now, this call sends nothing and the raised count stays.
                        resetServerSession();

                    } else {

                        stopHeartBeat();

                        Toast.makeText(applicationContext, applicationContext.getString(
                                R.string.server_session_timed_out), Toast.LENGTH_LONG)
                                .show();

                        LogUtil.error(TAG, "Server session has expired.");

                        NetworkStatusIndicatorReceiver.getInstance().updateIndicator(applicationContext, false, true);
                    }
                }
            } catch (JSONException err) {

                // A malformed body is only logged; the in-progress flag is already cleared, so the
                // next beat can send again.
                LogUtil.error(TAG, "Exception parsing response from RESET_SESSION", err);
            }
        }
    };

    public void startHeartBeat() {

        // Clearing first keeps repeated calls from stacking several loops on the handler.
        heartBeatHandler.removeCallbacksAndMessages(null);

        // The timeout is scaled by 1000, so it is taken as seconds, and the long literal keeps the
        // product from overflowing int. Example: 300 gives 300000 - 20000 = 280000 ms. A timeout
        // of 20 or less gives a zero or negative delay, which Handler runs at once.
        heartBeatInterval = (sharedPreferences.getTimeout() * 1000L) - HEARTBEAT_OFFSET;

        heartBeatHandler.postDelayed(heartbeatRunnable, heartBeatInterval);

        LogUtil.debug(TAG, "Heart beat started with interval of " + String.valueOf(heartBeatInterval) + "ms.");
    }

    public void stopHeartBeat() {

        heartBeatHandler.removeCallbacksAndMessages(null);

        LogUtil.info(TAG, "Heart beat service stopped.");
    }

    public void resetHeartBeat() {

        heartBeatHandler.removeCallbacksAndMessages(null);

        // Reuses the interval from the last startHeartBeat rather than reading the timeout again.
        heartBeatHandler.postDelayed(heartbeatRunnable, heartBeatInterval);

        LogUtil.info(TAG, "Heart beat service reset.");
    }

}
