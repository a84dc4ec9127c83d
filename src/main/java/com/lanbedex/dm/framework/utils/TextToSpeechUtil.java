/*
 * Wraps one shared TextToSpeech engine behind a lazily created instance. getInstance builds the
 * engine with the application context, and onInit then applies the default locale and sets the
 * ready flag; speakTheText does nothing until that flag is set. Each request stops current speech
 * and resets the previous ReadTextListener's icon when a different listener takes over. It then
 * splits the text into chunks and queues each chunk after asking for audio focus on the music
 * stream. The focus listener stops or ducks speech when other audio takes focus; stop and destroy
 * release focus, and destroy also shuts the engine down and clears the instance.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.listeners.ReadTextListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextToSpeechUtil implements TextToSpeech.OnInitListener {

    private static final String TAG = "LanbedexSpeakTheText";

    /**
     * Created by getInstance and cleared by destroy, so the next getInstance after destroy builds
     * a fresh engine.
     */
    private static volatile TextToSpeechUtil instance = null;

    private static volatile TextToSpeech tts;

    /**
     * Kept across calls so that a later request from another listener can reset this listener's
     * icon.
     */
    private static volatile ReadTextListener previousReadTextListener = null;

    /**
     * Set only in onInit after a supported language was applied; speakTheText ignores calls while
     * it is false, including calls made before initialization finishes.
     */
    private static volatile boolean isInitOK = false;

    private static final int MAX_SPEECH_INPUT_LENGTH = 4000;

    private final Context context;

    /**
     * Set by speakTheText when text is non-null, cleared by stop, and compared by isPlaying.
     */
    private String currentlyPlayingID;

    private final AudioManager audioManager;

    private static final int MINUS_AMOUNT_FOR_INPUT_STRING = 10;

    /**
     * Holds -1 when no volume is saved; it is written only at the first duck, so a restore returns
     * the level from before any ducking.
     */
    private int volumeBeforeDuck = -1;

    private TextToSpeechUtil(Context context) {
        this.context = context;
        // The engine reports back through onInit on this object; until then isInitOK stays false.
        tts = new TextToSpeech(context, this);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

    public static TextToSpeechUtil getInstance(Context context) {
        if (null == instance) {
            // The application context is stored, so the long-lived instance does not keep the
            // caller's Activity.
            instance = new TextToSpeechUtil(context.getApplicationContext());
        }
        return instance;
    }

    /*
     * 	Free up Text to Speech resources.
     * */
    public static void destroy() {
        // Does nothing when no engine exists; clearing the flag and the instance forces a new
        // engine and a new onInit on the next getInstance.
        if (tts != null) {
            if (instance != null) {
                instance.audioManager.abandonAudioFocus(instance.audioFocusListener);
            }
            isInitOK = false;
            tts.stop();
            tts.shutdown();
            tts = null;
            instance = null;
        }
    }

    public void stop() {
        this.currentlyPlayingID = null;
        audioManager.abandonAudioFocus(audioFocusListener);
        if (tts != null) {
            tts.stop();
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            // When voice data for the device locale is missing or unsupported, isInitOK stays
            // false and speaking stays disabled.
            int result = tts.setLanguage(Locale.getDefault());

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                LogUtil.error(TAG, "This Language is not supported");
            } else {
                // An empty utterance with QUEUE_FLUSH clears the engine queue before the engine is
                // marked ready.
                tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
                isInitOK = true;
            }
        }

    }

    /**
     * This method is used to read the text and update the diff ReadTriggerIcon's as per the play and stop.
     * @param textToSpeak       String that need to play
     * @param readTextListener  ReadTextListener change icon
     * @param uniqueID          String UniqueId of icon type
     * @param utteranceProgressListener   UtteranceProgressListener progressListener
     */
    @SuppressWarnings("OverlyBroadCatchBlock")
    public void speakTheText(String textToSpeak, final ReadTextListener readTextListener,
                                    final String uniqueID, UtteranceProgressListener utteranceProgressListener) {
        if (isInitOK) {
            try {
                if (null != tts) {

                    // Only a change of listener resets the old icon; a repeated call from the same
                    // listener leaves its icon alone.
                    if (previousReadTextListener != null && previousReadTextListener != readTextListener) {
                        previousReadTextListener.changeDrawableToSpeaker();
                    }

                    previousReadTextListener = readTextListener;

                    tts.setOnUtteranceProgressListener(utteranceProgressListener);

                    // Stopping first drops what is playing, so the chunks below form a fresh queue
                    // instead of following older speech.
                    tts.stop();

                    if (null != textToSpeak) {
                        this.currentlyPlayingID = uniqueID;
                        // Chunks hold at most 3990 characters (4000 minus 10) and end at
                        // whitespace, so a 9000-character text with spaces gives at least three
                        // chunks.
                        List<String> stringList = splitEqually(textToSpeak, MAX_SPEECH_INPUT_LENGTH - MINUS_AMOUNT_FOR_INPUT_STRING);
                        for (String item : stringList) {
                            Bundle bundle = new Bundle();
                            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN);
                            // QUEUE_ADD plays the chunks one after another in list order, and
                            // every chunk uses the same utterance ID string.
                            tts.speak(item, TextToSpeech.QUEUE_ADD, bundle, "UniqueID");
                        }
                    }
                }

            } catch (Exception e) {
               // Errors are only logged; the caller gets no signal that speech failed.
               LogUtil.error(TAG, e);
            }
        }
    }

    public static List<String> splitEqually(String text, int size) {
        // \G starts each match where the last one ended and \s* skips leading whitespace. The
        // group greedily takes up to size characters, then backtracks until the lookahead finds
        // whitespace or the end of text. DOTALL lets a chunk cross line breaks. With size 5, "ab
        // cd ef" gives "ab cd" and then "ef"; empty text gives an empty list.
        Pattern pattern = Pattern.compile("\\G\\s*(.{1," + size + "})(?=\\s|$)", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(text);
        List<String> ret = new ArrayList<>();
        while (matcher.find()) {
            ret.add(matcher.group(1));
        }
        return ret;
    }

    public boolean isPlaying(String uniqueID){
        // Null or empty IDs are never reported as playing.
        return !StringUtil.isNullOrEmpty(uniqueID) && uniqueID.equals(currentlyPlayingID);
    }

    /**
     * Full or transient focus loss stops speech. Ducking scales the music stream to 70%, and
     * regaining focus restores the volume saved before ducking, capped at the stream maximum.
     * From volume 10: duck gives 7, and regain gives 10.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Full and transient loss both stop speech rather than pausing it, and a later gain
            // does not restart it.
            if (focusChange == (AudioManager.AUDIOFOCUS_LOSS)) {
                if (tts.isSpeaking()) {
                    tts.stop();
                }
            } else if (focusChange == (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)) {
                if (tts.isSpeaking()) {
                    tts.stop();
                }
            } else if (focusChange == (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)) {
                if (tts.isSpeaking()) {
                    int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Later ducks keep the first saved level, so it is not overwritten by an
                    // already lowered volume.
                    if (volumeBeforeDuck < 0) {
                        volumeBeforeDuck = current;
                    }
                    // The int cast truncates, so from volume 5, 5 * 0.7 = 3.5 becomes 3.
                    int volume = (int) (current * 0.7f);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
            } else if (focusChange == (AudioManager.AUDIOFOCUS_GAIN)) {
                // The volume is restored only if a duck saved it; a gain with no earlier duck
                // leaves the volume unchanged.
                if (volumeBeforeDuck >= 0) {
                    int volume = volumeBeforeDuck;
                    volumeBeforeDuck = -1;
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    if (volume > maxVolume) {
                        volume = maxVolume;
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
            }
        }
    };

}
