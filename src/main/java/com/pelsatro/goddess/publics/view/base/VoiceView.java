/*
 * Turns speech into one line of text: initVoice checks that a recognition service exists, creates
 * a SpeechRecognizer, gives it a listener that acts only in onError and onResults, and starts a
 * free-form listen. The best match is shown as the view's own text and handed to the
 * ResultsListener. A missing service or any recognizer error ends in onClose instead. The
 * recognizer is kept in a field so onDestroy can release it.
 */
package com.pelsatro.goddess.publics.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A voice-input panel: initVoice starts the system speech recognizer, and its first match goes to
 * the ResultsListener. onDestroy releases the recognizer.
 */
public class VoiceView extends TextView {

    /**
     * onClose covers both a device without a recognition service and a recognition error; onResult
     * carries only the first match.
     */
    public interface ResultsListener {
        void onClose();

        void onResult(String result);
    }

    public ResultsListener resultsListener;
    public SpeechRecognizer recognizer;

    public VoiceView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setResultsListener(ResultsListener listener) {
        this.resultsListener = listener;
    }

    /**
     * Without a recognition service on the device the listener is closed at once.
     */
    public void initVoice() {
        if (!SpeechRecognizer.isRecognitionAvailable(getContext())) {
            if (resultsListener != null) {
                resultsListener.onClose();
            }
            return;
        }
        recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                // Every error code is treated the same: the panel is asked to close and no result
                // is reported.
                if (resultsListener != null) {
                    resultsListener.onClose();
                }
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only matches.get(0) is used; a null or empty list, or no listener set, leaves
                // the text unchanged and reports nothing.
                if (resultsListener != null && matches != null && !matches.isEmpty()) {
                    setText(matches.get(0));
                    resultsListener.onResult(matches.get(0));
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        // No language extra is set, so the recognizer's default language applies.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizer.startListening(intent);
    }

    public void onDestroy() {
        if (recognizer != null) {
            // Clearing the field after destroy makes a second onDestroy call do nothing.
            recognizer.destroy();
            recognizer = null;
        }
    }
}
