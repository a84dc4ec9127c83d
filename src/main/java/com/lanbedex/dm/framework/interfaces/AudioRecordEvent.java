package com.lanbedex.dm.framework.interfaces;

/**
 * Told of the user's actions on the audio recorder.
 */
public interface AudioRecordEvent {

    /**
     * Starts recording.
     *
     * @param start whether recording starts now
     */
    void startAudioRecord(boolean start);

    /**
     * Stores a flag at the recorder's elapsed time (milliseconds).
     */
    void storeFlagForAudio(long elapsedTime);

    /**
     * Stops recording and saves what was recorded.
     */
    void finishAndSaveAudioRecorded();

    /**
     * Stops recording and discards what was recorded.
     */
    void cancelAudioRecording();
}
