package com.lanbedex.dm.framework.views.audiorecorder;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;

/**
 * The panel shown while audio is recorded: a running timer of the recording. Its buttons are
 * handled by an AudioRecordListener, which reads the elapsed time for flags and stops the timer
 * or hides the panel.
 */
public class AudioRecorder extends LinearLayout {

    private final Chronometer timer;

    /**
     * The elapsed time when the timer was stopped; -1 while it runs.
     */
    private long stoppedElapsedTime = 0;

    public AudioRecorder(Context context) {
        this(context, null);
    }

    public AudioRecorder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        timer = new Chronometer(context);
        addView(timer);
    }

    /**
     * Shows the panel and starts the timer from zero.
     */
    public void startTimer() {
        setVisibility(View.VISIBLE);
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        stoppedElapsedTime = -1;
    }

    public void stopTimer() {
        if (stoppedElapsedTime == -1) {
            stoppedElapsedTime = SystemClock.elapsedRealtime() - timer.getBase();
        }
        timer.stop();
    }

    /**
     * @return the milliseconds recorded so far
     */
    public long getElapsedTime() {
        return stoppedElapsedTime == -1 ? SystemClock.elapsedRealtime() - timer.getBase() : stoppedElapsedTime;
    }

    /**
     * Stops the timer and hides the panel.
     */
    public void hide() {
        stopTimer();
        setVisibility(View.GONE);
    }
}
