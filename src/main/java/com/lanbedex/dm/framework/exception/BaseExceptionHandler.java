/*
 * Process-wide crash handler installed as a Thread.UncaughtExceptionHandler. The constructor fills
 * logoutRequestUtil from the application's Dagger component before anything else. On an uncaught
 * exception it may log the error and show a toast, then it always logs the user out without a
 * message. It kills its own process only when the stored context is not an Activity. The toast
 * runs on a separate thread with its own Looper, while the crashing thread sleeps so the message
 * has time to appear.
 */
package com.lanbedex.dm.framework.exception;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.LanbedexApplication;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import javax.inject.Inject;

public class BaseExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ExceptionHandler";

    private final Context context;

    /**
     * 4 * 1000 = 4000 ms, the time the crashing thread waits so the toast stays visible before
     * logout and possible process kill.
     */
    private static final int THREAD_SLEEP_DURATION = 4 * 1000;// in milliseconds

    @Inject
    BaseLogoutRequestUtil logoutRequestUtil;

    public BaseExceptionHandler(Context context) {
        // Injection must happen first, because uncaughtException calls logoutRequestUtil and only
        // this call fills that field.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only the cause is tested, not the exception itself. An AppInitException thrown directly,
        // with no wrapping, still gets logged and toasted.
        if (!(ex.getCause() instanceof LanbedexApplication.AppInitException)) {
            LogUtil.error(TAG, "Application has been shut down. Please inspect exception trace for more details.", ex);
            informUser(context, R.string.unhandled_runtime_app_exception);
        }

        // Runs for every exception, including the app-init case.
        logoutRequestUtil.logoutWithoutMessage();

        // With an Activity context the process is not killed here, so the handler returns and
        // whatever happens next is left to the platform.
        if (!(context instanceof Activity)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void informUser(final Context context, final int textResID) {
        new Thread() {
            @Override
            public void run() {
                // A new thread has no Looper, and Toast needs one to post its view. Looper.loop()
                // keeps that thread alive to process it.
                Looper.prepare();
                Toast.makeText(context, context.getResources().getString(textResID), Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        try {
            // Blocks the crashing thread, not the toast thread. An interrupt only cuts the wait
            // short and is logged.
            Thread.sleep(THREAD_SLEEP_DURATION);
        } catch (InterruptedException e) {
            LogUtil.error(TAG, e);
        }
    }
}
