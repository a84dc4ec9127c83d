/*
 * Shows a chronometer's elapsed time as hours, minutes and seconds, rewriting the text on every
 * tick.
 */
package com.lanbedex.dm.framework.listeners;

import android.os.SystemClock;
import android.widget.Chronometer;

import java.util.Locale;

public class TimerListener implements Chronometer.OnChronometerTickListener {
    private static final int MILLISECONDS_IN_HOUR = 3600000;
    private static final int MILLISECONDS_IN_MIN = 60000;
    private static final int MILLISECONDS_IN_SEC = 1000;

    @Override
    public void onChronometerTick(Chronometer cArg) {

        // Whole hours are subtracted first, then whole minutes: 3,725,000 ms gives h=1, m=2 and
        // s=5, so the text reads 01:02:05; %02d only pads to two digits, so hours past 99 print in
        // full.
        long time = SystemClock.elapsedRealtime() - cArg.getBase();
        int h   = (int)(time / MILLISECONDS_IN_HOUR);
        time -= h * MILLISECONDS_IN_HOUR;
        int m = (int)time / MILLISECONDS_IN_MIN;
        time -= m * MILLISECONDS_IN_MIN;
        int s = (int)time / MILLISECONDS_IN_SEC;
        cArg.setText(String.format(Locale.getDefault(),"%02d:%02d:%02d", h,m,s));
    }
}
