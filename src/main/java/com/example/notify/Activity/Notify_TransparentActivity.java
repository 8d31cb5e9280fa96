package com.example.notify.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Invisible step that the lock screen (a window of a service) uses to start an app: ACTIVITY_CALL
 * 1 opens the emergency dialer, 2 the camera usable while locked, 8 the camera launch that waited
 * for the unlock. It finishes at once.
 */
public class Notify_TransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        switch (getIntent().getIntExtra("ACTIVITY_CALL", 0)) {
            case 1:
                intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
                break;
            case 2:
                intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
                break;
            case 8:
                intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                break;
            default:
                intent = null;
                break;
        }
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("TransparentActivity", "no app for " + intent.getAction());
            }
        }
        finish();
    }
}
