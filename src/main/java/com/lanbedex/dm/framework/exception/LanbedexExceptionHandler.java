/*
 * Crash handler that decides between delegating to a previous handler and handling the crash
 * itself. The constructor fills logoutRequestUtil through the Dagger component and keeps the
 * context and the handler it replaces. On an exception it logs at warn level when the cause is an
 * AppInitException and at error level otherwise, then always logs the user out. If crash reporting
 * is on, the crash is not from app init and a default handler exists, the crash is handed to that
 * handler. Otherwise it shows a toast for non-init crashes and kills the process when the context
 * is not an Activity.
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

public class LanbedexExceptionHandler implements Thread.UncaughtExceptionHandler {

  private static final String TAG = "LanbedexExceptionHandler";
  private final Context context;
  /**
   * May be null. uncaughtException checks for null before delegating and otherwise falls back to
   * its own toast and kill path.
   */
  private final Thread.UncaughtExceptionHandler defaultHandler;
  // in milliseconds
  private static final int THREAD_SLEEP_DURATION = 4 * 1000;

  @Inject
  BaseLogoutRequestUtil logoutRequestUtil;

  public LanbedexExceptionHandler(Context context,
      Thread.UncaughtExceptionHandler defaultHandler) {
    InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);

    this.context = context;
    this.defaultHandler = defaultHandler;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {

    // Test if the application is currently initializing.
    boolean isAppInit = ex.getCause() instanceof LanbedexApplication.AppInitException;
    if (isAppInit) {
      LogUtil.warn(TAG, "Restarting application to clear state.");
    } else {
      LogUtil.error(TAG, "Application has been shut down. Please inspect exception trace for more details.",
          ex);
    }

    // Log user out before attempting to crash the application.
    this.logoutRequestUtil.logoutWithoutMessage();

    // Example: CrashReporting true, ordinary crash, defaultHandler present, so the crash is
    // delegated and the method returns with no toast or kill. With the same case but
    // defaultHandler null, it falls through to the toast below.
    if (context.getResources().getBoolean(R.bool.CrashReporting) && !isAppInit) {
      if (defaultHandler != null) {
        defaultHandler.uncaughtException(thread, ex);
        return;
      }
    }

    // App-init restarts get no toast; only the warning above marks them.
    if (!isAppInit) {
      informUser(context, R.string.unhandled_runtime_app_exception);
    }

    // The kill also runs for the app-init case whenever the context is not an Activity, which is
    // how the restart clears state.
    if (!(context instanceof Activity)) {
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }

  /**
   * The toast runs on its own Looper thread while the caller sleeps for THREAD_SLEEP_DURATION
   * (4000 ms) so the message can appear. An interrupt ends the wait early and is logged.
   */
  private void informUser(final Context context, final int textResID) {
    new Thread() {
      @Override
      public void run() {
        Looper.prepare();
        Toast.makeText(context, context.getResources().getString(textResID), Toast.LENGTH_LONG)
            .show();
        Looper.loop();
      }
    }.start();

    try {
      Thread.sleep(THREAD_SLEEP_DURATION);
    } catch (InterruptedException e) {
      LogUtil.error(TAG, e);
    }
  }
}
