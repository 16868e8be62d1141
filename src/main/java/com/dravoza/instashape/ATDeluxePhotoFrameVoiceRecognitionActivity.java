/*
 * Starts the recogniser once, waits for its single answer, and then always finishes, whatever the
 * outcome.
 */
package com.dravoza.instashape;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Voice input for the text screen: runs the device's speech recogniser in the language of extra
 * "SpeechLng" and hands its best match back in ATDeluxePhotoFrameFontText_Activity.pendingText
 * with RESULT_OK; anything else ends with RESULT_CANCELED.
 */
public class ATDeluxePhotoFrameVoiceRecognitionActivity extends Activity {
    private static final int SPEECH_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the recogniser is already running, so it is not started twice; its
        // result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getIntent().getStringExtra("SpeechLng"));
        try {
            // Throws if no app on the device handles ACTION_RECOGNIZE_SPEECH.
            startActivityForResult(intent, SPEECH_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Speech recognition is not available", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recogniser can return no Intent, hence the null check.
        ArrayList<String> matches = data == null ? null
                : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK && matches != null && !matches.isEmpty()) {
            // Recognisers list matches best first, so element 0 is taken.
            ATDeluxePhotoFrameFontText_Activity.pendingText = matches.get(0);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
