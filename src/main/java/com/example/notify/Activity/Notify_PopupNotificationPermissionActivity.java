/*
 * Shows both popup switches turned on and slides two finger images as a short demonstration, then
 * closes itself. One TranslateAnimation moves each finger 32 pixels to the right over one second.
 * Its end listener calls finish.
 */
package com.example.notify.Activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Switch;

import com.example.launcher.BaseActivity;
import com.zonex.ioslauncher.R;

public class Notify_PopupNotificationPermissionActivity extends BaseActivity {
    private Switch notificationSwitch;
    private Switch musicSwitch;
    private ImageView musicFingerImage;
    private ImageView notificationFingerImage;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notification);
        this.musicFingerImage = findViewById(R.id.window_music_control_finger_imageView);
        this.notificationFingerImage = findViewById(R.id.window_notification_finger_imageView);
        this.musicSwitch = findViewById(R.id.window_music_control_switchButton);
        this.notificationSwitch = findViewById(R.id.window_notification_switchButton);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 32.0f, 0.0f, 0.0f);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        translateAnimation.setDuration(1000);
        // Keeps each finger at its end position until the activity finishes, rather than snapping
        // back.
        translateAnimation.setFillAfter(true);
        this.musicSwitch.setChecked(true);
        this.notificationSwitch.setChecked(true);
        // The same animation object drives both fingers, so they move in step.
        this.musicFingerImage.startAnimation(translateAnimation);
        this.notificationFingerImage.startAnimation(translateAnimation);
    }
}
