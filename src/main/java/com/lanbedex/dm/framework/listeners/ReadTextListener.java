/*
 * Click handler that toggles text-to-speech for one piece of text: a tap stops playback if the
 * utility reports this id as playing, and otherwise starts speaking the text. Subclasses supply
 * the two icon switches. The progress callbacks call them to show a stop icon while speaking and a
 * speaker icon once speech ends, fails or is stopped.
 */
package com.lanbedex.dm.framework.listeners;

import android.content.Context;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;

import com.lanbedex.dm.framework.utils.TextToSpeechUtil;

public abstract class ReadTextListener implements View.OnClickListener {
    private final Context context;
    private final TextSource textSource;
    private final TextToSpeechUtil lanbedexSpeakTheText;
    private final String id;

    public ReadTextListener(Context context, String textSource, TextToSpeechUtil lanbedexSpeakTheText, String id) {
        this.context = context;
        // A plain string is wrapped in a TextSource that always returns it, so both constructors
        // feed one path; the other constructor lets the text be read at click time instead.
        this.textSource = new TextSource() {
            @Override
            public String getText() {
                return textSource;
            }
        };
        this.lanbedexSpeakTheText = lanbedexSpeakTheText;
        this.id = id;
    }

    public ReadTextListener(Context context, TextSource textSource, TextToSpeechUtil lanbedexSpeakTheText, String id) {
        this.context = context;
        this.textSource = textSource;
        this.lanbedexSpeakTheText = lanbedexSpeakTheText;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // With a null utility, taps do nothing.
        if (lanbedexSpeakTheText != null) {
            if(lanbedexSpeakTheText.isPlaying(id)) {
                lanbedexSpeakTheText.stop();
            } else {
                lanbedexSpeakTheText.speakTheText(textSource.getText(), ReadTextListener.this, id, utteranceProgressListener);
            }
        }
    }

    /**
     * Each listener instance gets its own callback, tied to its own subclass's icon methods.
     */
    private UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            changeDrawableToStopSpeaker();
        }

        @Override
        public void onError(String utteranceId) {
            changeDrawableToSpeaker();
        }

        @Override
        public void onDone(String utteranceId) {
            // Once the utterance completes, the utility is told to stop before the icon is reset
            // to the speaker.
            if (lanbedexSpeakTheText != null) {
                lanbedexSpeakTheText.stop();
            }
            changeDrawableToSpeaker();
        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {
            changeDrawableToSpeaker();
        }
    };

    public abstract void changeDrawableToSpeaker();

    public abstract void changeDrawableToStopSpeaker();

    public interface TextSource {
        String getText();
    }
}
