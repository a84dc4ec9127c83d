/*
 * Routes clicks from the audio recorder's buttons to the recording callback by view ID. Both flag
 * buttons store a flag at the recorder's current elapsed time. The finish button saves and then
 * stops the timer, and the record button starts recording. Any other view cancels the recording
 * and hides the recorder.
 */
package com.lanbedex.dm.framework.listeners;

import android.view.View;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.interfaces.AudioRecordEvent;
import com.lanbedex.dm.framework.views.audiorecorder.AudioRecorder;

public class AudioRecordListener implements View.OnClickListener {
    private final View rootView;
    private final AudioRecordEvent audioRecordEvent;
    private final AudioRecorder audioRecorder;

    public AudioRecordListener(View rootView, AudioRecordEvent audioRecordEvent, AudioRecorder audioRecorder) {
        this.rootView = rootView;
        this.audioRecordEvent = audioRecordEvent;
        this.audioRecorder = audioRecorder;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.record_flag || id == R.id.collapse_flag_button) {
            audioRecordEvent.storeFlagForAudio(audioRecorder.getElapsedTime());
        } else if (id == R.id.record_finish_button) {
            audioRecordEvent.finishAndSaveAudioRecorded();
            // Saving is requested before the timer stops.
            audioRecorder.stopTimer();
        } else if (id == R.id.record_button) {
            audioRecordEvent.startAudioRecord(true);
        } else {
            audioRecordEvent.cancelAudioRecording();
            audioRecorder.hide();
        }
    }
}
