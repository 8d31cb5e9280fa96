/*
 * Builds a lock-screen view tree over a wallpaper and switches it, through setState, between a
 * home layout (bottom panel, flashlight and camera buttons, swipe strip) and a passcode layout.
 * When no passcode is set, the swipe strip passes drags and releases to the LockCallback. When one
 * is set, an upward swipe opens the passcode view, and onPassCodeDone later opens any notification
 * waiting in pendingNotification. Settings arrive through the HomeLockController and
 * LockController setters, which mostly forward to BottomPanel or PassCodeView. A repeating
 * animation on the swipe strip shows the unlock hint, and a broadcast receiver keeps the battery
 * text and charging icon current while the status bar is attached.
 */
package com.example.notify.View;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.homewatcher.BottomPanel;
import com.example.homewatcher.lock.HomeLockController;
import com.example.homewatcher.lock.LockCallback;
import com.example.homewatcher.lock.LockController;
import com.example.homewatcher.util.CarrierHelper;
import com.example.homewatcher.util.FolderCache;
import com.example.notify.Activity.Notify_HomeActivity;
import com.example.notify.Activity.Notify_TransparentActivity;
import com.example.notify.serviece.Ser_NotificationLisenerIOSService;
import com.zonex.ioslauncher.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * One object serves both lock interfaces, and getRootView hands out the finished tree. The
 * callback must be usable during construction, because addLockButtons and setState query it for
 * the flashlight state.
 */
public class LockHomeView implements HomeLockController, LockController {
    /**
     * CONTROL_CENTER has no layout of its own: setState hides the home and passcode views and
     * shows nothing for it.
     */
    public enum LockState {
        HOME, PASSCODE, CONTROL_CENTER
    }
    BottomPanel bottomPanel;
    PassCodeView passCodeView;
    AnimatorSet unlockAnimator;
    /**
     * A single shared instance, so setState can find and remove an earlier pending post of it
     * before posting again.
     */
    Runnable animateDotsInTask = new Runnable() {
        @Override
        public void run() {
            passCodeView.animateDotsIn();
        }
    };
    View bottomTouchView;
    FrameLayout rootLayout, contentLayout;
    ImageView wallpaperView;
    ImageView flashlightButton, cameraButton;
    View bottomView;
    ObjectAnimator bottomSlideUp, bottomSlideDown,
            bottomFade, hintSlideUp, hintFade;
    View lockScreenView, statusBarView;
    TextView hintText, carrierText;
    /**
     * Raw screen Y at which a released finger still counts as inside the bottom touch strip.
     * Values at or above it mean the finger never left the strip.
     */
    int bottomThreshold;
    /**
     * Receives drags, releases, unlock requests and flashlight commands, and is asked whether the
     * flashlight is on or enabled.
     */
    LockCallback controller;
    /**
     * Read only in onPassCodeDone. On failure it is cleared. On success it launches
     * Notify_TransparentActivity with ACTIVITY_CALL 8 and unlocks, at most once per set.
     */
    private boolean pendingLaunch = false;
    private SharedPreferences preferences;
    private CarrierHelper carrierHelper;
    /**
     * Starts as PASSCODE, not HOME, so that the final setState(HOME) in the constructor differs
     * from the current state and actually shows the home layout; setState does nothing beyond
     * passCodeView.reset() when the state is unchanged.
     */
    public LockState currentState = LockState.PASSCODE;
    final String tag = LockHomeView.class.getSimpleName();
    Context context;
    boolean passcodeEnabled = false;
    /**
     * Key of the notification to open once the passcode succeeds; the empty string means none is
     * waiting.
     */
    String pendingNotification = "";
    boolean canEnterPasscode = true;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the swipe strip. While it is set,
     * setState(HOME) leaves the bottom panel's alpha and the status bar position alone, so a state
     * change in the middle of a drag does not snap them back.
     */
    boolean touchInProgress = false;

    /**
     * The order of steps matters because later steps look up views that earlier steps create.
     * registerStatusReceivers finds the carrier text inside statusBarView, addLockButtons creates
     * flashlightButton, and playHintAnimation needs bottomTouchView and hintText. setState(HOME)
     * runs last because it touches all of these. Children are added to contentLayout as bottom
     * panel, passcode view, status bar, then bottom strip, so each later one draws above the
     * earlier ones.
     */
    @SuppressLint("WrongConstant")
    public LockHomeView(final Context context, LockCallback controller) {
        this.controller = controller;
        this.context = context;
        Activity activity = new Activity();
        rootLayout = new FrameLayout(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        //Lock screen
        lockScreenView = layoutInflater.inflate(R.layout.imagelockview, null);
        wallpaperView = lockScreenView.findViewById(R.id.img_lockscreen);
        contentLayout = lockScreenView.findViewById(R.id.relimagemain);
        // Shows the bundled default wallpaper until setWallpaper replaces it.
        loadDefaultWallpaper();
        bottomPanel = new BottomPanel(context, this);
        passCodeView = new PassCodeView(context, controller, this);
        passCodeView.setListener(this);
        statusBarView = layoutInflater.inflate(R.layout.lockscreen_statusbar, null);
        contentLayout.addView(bottomPanel.getView());
        contentLayout.addView(passCodeView.getView());
        // Starts the settings activity with FLAG_ACTIVITY_NEW_TASK, which a non-Activity context
        // requires. It then switches to PASSCODE and restores the two alphas that a half-finished
        // swipe may have lowered.
        bottomPanel.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Notify_HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                LockHomeView.this.setState(LockState.PASSCODE);
                LockHomeView.this.bottomPanel.getView().setAlpha(1f);
                LockHomeView.this.bottomView.setAlpha(1f);
            }
        });
        // The passcode view starts hidden with its dots gone; setState(PASSCODE) shows it later.
        passCodeView.setDotsVisibility(View.GONE);
        passCodeView.getView().setVisibility(View.GONE);
        rootLayout.addView(lockScreenView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(statusBarView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        registerStatusReceivers(statusBarView);
        Log.d("CCC", "LockHomeThemeXOSView: ");
        addLockButtons((RelativeLayout) bottomPanel.getView());
        bottomView = layoutInflater.inflate(R.layout.lockscreen_bottom_view, null);
        bottomTouchView = bottomView.findViewById(R.id.lock_screen_home_bottom);
        hintText = bottomView.findViewById(R.id.lock_screen_home_text);
        contentLayout.setClipChildren(false);

        int bottomTouchHeight = context.getResources().getDimensionPixelSize(R.dimen.lock_home_bottomtouch_height);
        // Uses the full display height from system resources. A screen 1920 pixels tall with a
        // 150-pixel strip gives a threshold of 1770.
        bottomThreshold = Resources.getSystem().getDisplayMetrics().heightPixels - bottomTouchHeight;
        FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                bottomTouchHeight);
        bottomLayoutParams.gravity = Gravity.BOTTOM;
        contentLayout.addView(bottomView, bottomLayoutParams);
        // The touch listener sits on the whole bottom view, not on bottomTouchView, which the hint
        // animation moves up and down.
        setupSwipeGesture(bottomView);
        // Besides showing the home layout, this call starts the repeating hint animation.
        setState(LockState.HOME);
    }

    /**
     * Only stores the flag. The swipe handler and openNotification read it to decide whether a
     * swipe or a notification tap goes through the passcode view.
     */
    @Override
    public void setSimplePasscode(boolean enabled) {
        this.passcodeEnabled = enabled;
    }

    @Override
    public void setUnlockSound(boolean enabled) {
        passCodeView.setSoundEnabled(enabled);
    }

    /**
     * Hiding content hides the bottom panel's list; showing content shows it again.
     */
    @Override
    public void setHideContent(boolean hideContent) {
        bottomPanel.setListVisible(!hideContent);
    }

    /**
     * GONE rather than INVISIBLE makes the hidden percent text give up its space in the status
     * bar.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void setBatteryPercentVisible(boolean visible) {
        TextView batteryText = rootLayout.findViewById(R.id.lockscreen_statusbar_textbattery);
        if (visible) {
            batteryText.setVisibility(View.VISIBLE);
        } else {
            batteryText.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the result of a passcode attempt. Failure drops both pending actions, so a later
     * unlock does not replay them. Success first handles a pending launch, then sends the waiting
     * notification key to the notification service under "opennotification" and clears it, so each
     * key is opened once.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onPassCodeDone(boolean success) {
        Log.d("lockdebug", "enterPassWorkDone");
        if (!success) {
            pendingNotification = "";
            pendingLaunch = false;
        } else {
            int CAMERA_BULB_LAUNCH = 8;
            if (pendingLaunch) {
                pendingLaunch = false;
                Intent intent = new Intent(context, Notify_TransparentActivity.class);
                intent.putExtra("ACTIVITY_CALL", CAMERA_BULB_LAUNCH);
                // Adding these flags gives the same value as OR-ing them, because each flag is a
                // distinct bit.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                controller.unlock();
            }
            if (!"".equals(pendingNotification)) {
                Intent intent = new Intent(context, Ser_NotificationLisenerIOSService.class);
                intent.putExtra("opennotification", pendingNotification);
                context.startService(intent);
                pendingNotification = "";
            }
        }
    }

    @Override
    public void setUnlockPasscode(boolean allowed) {
        canEnterPasscode = allowed;
    }

    @Override
    public void setShowMusicControl(boolean enabled) {
        bottomPanel.setMusicControlEnabled(enabled);
    }

    @Override
    public void setTime24h(boolean use24Hour) {
        bottomPanel.setUse24HourFormat(use24Hour);
    }

    @Override
    public void setVibration(boolean enabled) {
        passCodeView.setVibrateEnabled(enabled);
    }

    /**
     * Handles the actions registered in registerStatusReceivers. Only power connect, power
     * disconnect and battery changes alter the view; the battery-low, battery-okay and
     * connectivity actions are only logged.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        public BatteryReceiver() {
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onReceive(Context context, Intent intent) {
            // The charging icon is found through rootLayout on every broadcast, so it must stay
            // inside this tree.
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                Log.i(tag, "ACTION_POWER_CONNECTED");
                rootLayout.findViewById(R.id.lockscreen_statusbar_charging).setVisibility(View.VISIBLE);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                Log.i(tag, "ACTION_POWER_DISCONNECTED");
                rootLayout.findViewById(R.id.lockscreen_statusbar_charging).setVisibility(View.GONE);
            } else if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
                Log.i(tag, "BATTERY_LOW");
            } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
                Log.i(tag, "BATTERY_OKAY");
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Log.i(tag, "android.net.ConnectivityManager.CONNECTIVITY_ACTION");
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // The percent is level × 100 / scale in float, truncated to an int. Level 45 of
                // scale 100 gives 45%; level 7 of scale 15 gives 46.67, shown as 46%.
                Log.i(tag, "android.ACTION_BATTERY_CHANGED");
                ((TextView) rootLayout.findViewById(R.id.lockscreen_statusbar_textbattery)).setText(((int) (((float) (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100)) / ((float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)))) + "%");
            }
        }
    }

    /**
     * A null argument means the current state is read from the adapter; any non-null value is
     * shown as given.
     */
    @SuppressLint({"MissingPermission", "WrongConstant"})
    @Override
    public void updateBluetoothIcon(Boolean enabled) {
        Boolean bluetooth;
        if (enabled == null) {
            // A device without Bluetooth has no adapter.
            bluetooth = Boolean.valueOf(BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled());
        } else {
            bluetooth = enabled;
        }

        View bluetoothIcon = rootLayout.findViewById(R.id.lockscreen_statusbar_bluetooth);
        if (bluetooth) {
            bluetoothIcon.setVisibility(View.VISIBLE);
        } else {
            bluetoothIcon.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void updateWifiIcon(Boolean enabled) {
        // Same null rule as the Bluetooth icon, but the state is read from WifiManager.
        enabled = enabled == null ? Boolean.valueOf(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) : enabled;

        View wifiIcon = rootLayout.findViewById(R.id.lockscreen_statusbar_wifiicon);
        if (enabled) {
            wifiIcon.setVisibility(View.VISIBLE);
        } else {
            wifiIcon.setVisibility(View.GONE);
        }
    }

    /**
     * This is the hint text that playHintAnimation slides up and fades.
     */
    @Override
    public void setSwipeUnlockText(String text) {
        hintText.setText(text);
    }

    /**
     * Builds and starts the repeating hint cycle, timed from start. bottomTouchView rises 70 px
     * over 1500 ms. After a 500 ms delay, the hint moves from -10 to -55 over 800 ms. At 1500 ms
     * the strip drops back over 500 ms, and the set ends at 2000 ms. The hint's slide ends at 1300
     * ms and posts its fade for 2300 ms, so the hint is hidden by 3300 ms. At 2000 ms bottomFade
     * runs for 7000 ms and then restarts the set, so the cycle repeats every 9000 ms.
     */
    private void playHintAnimation() {
        hintFade = ObjectAnimator.ofFloat(hintText, "alpha", 1f, 0f);
        hintFade.setDuration(1000);
        hintFade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the hint and then restoring alpha to 1 means the next cycle's slide-up
                // shows it fully opaque.
                hintText.setVisibility(View.GONE);
                hintText.setAlpha(1f);
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationCancel(Animator animation) {
                hintText.setVisibility(View.GONE);
                hintText.setAlpha(1f);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        hintSlideUp = ObjectAnimator.ofFloat(hintText, "translationY", -10, -55);
        hintSlideUp.setStartDelay(500);
        hintSlideUp.setDuration(800);
        hintSlideUp.addListener(new Animator.AnimatorListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animator animation) {
                // The fade is posted 1000 ms later on a Handler bound to the current thread's
                // looper, so the hint stays at its top position for a second before fading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hintFade.start();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationStart(Animator animation) {
                hintText.setVisibility(View.VISIBLE);
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationCancel(Animator animation) {
                hintText.setVisibility(View.GONE);
                hintText.setAlpha(1f);
            }
        });
        // Starts from -70, where bottomSlideUp leaves the strip, and returns it to 0.
        this.bottomSlideDown = ObjectAnimator.ofFloat(this.bottomTouchView, "translationY", new float[]{-70f, 0f});
        bottomSlideDown.setDuration(500);
        // Animates alpha from 1 to 1, so nothing visible changes; its only role is a 7000 ms pause
        // whose end restarts unlockAnimator.
        bottomFade = ObjectAnimator.ofFloat(bottomTouchView, "alpha", 1f, 1f);
        bottomFade.setDuration(7000);
        bottomFade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animator animation) {
                unlockAnimator.start();
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationCancel(Animator animation) {
                hintText.setVisibility(View.GONE);
                hintText.setAlpha(1f);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        bottomSlideUp = ObjectAnimator.ofFloat(bottomTouchView, "translationY", 0f, -70f);
        bottomSlideUp.setDuration(1500);
        bottomSlideUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationCancel(Animator animation) {
                hintText.setVisibility(View.GONE);
                hintText.setAlpha(1f);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        // Each call builds new animators, so every entry into HOME replaces the previous set of
        // animators with a fresh cycle.
        unlockAnimator = new AnimatorSet();
        unlockAnimator.play(bottomSlideUp).with(hintSlideUp);
        // after(bottomSlideUp) makes the drop wait only for the strip's rise, not for the hint's
        // slide, which ends earlier.
        unlockAnimator.play(bottomSlideDown).after(bottomSlideUp);
        unlockAnimator.start();
        unlockAnimator.addListener(new Animator.AnimatorListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animator animation) {
                bottomFade.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationCancel(Animator animation) {
                hintText.setVisibility(View.GONE);
                hintText.setAlpha(1f);
            }
        });
    }

    @Override
    public void setPassCode(String passCode) {
        passCodeView.setPassCode(passCode);
    }

    /**
     * Chooses the carrier label; the stored name defaults to the live carrier name. Stored "" with
     * live "Alpha" shows "Alpha". A live name of "" shows the no-SIM string, whatever is stored.
     * Otherwise the stored name wins: stored "Home" with live "Alpha" shows "Home". Needs
     * preferences, carrierHelper and carrierText, which registerStatusReceivers sets before its
     * first call.
     */
    private void updateCarrierName() {

        String storedName = this.preferences.getString("name_mobiphone", this.carrierHelper.getCarrierName(this.context));
        if (storedName.equalsIgnoreCase("") && !this.carrierHelper.getCarrierName(this.context).equalsIgnoreCase("")) {
            this.carrierText.setText(this.carrierHelper.getCarrierName(this.context));
        } else if (this.carrierHelper.getCarrierName(this.context).equalsIgnoreCase("")) {
            this.carrierText.setText(this.context.getResources().getString(R.string.no_sim));
        } else {
            this.carrierText.setText(storedName);
        }
    }

    /**
     * Adds the two buttons to the bottom panel's RelativeLayout with the same size and padding,
     * one bottom-left and one bottom-right. The flashlight button is hidden when the device lacks
     * the camera flash feature. Otherwise its icon and background follow
     * controller.isFlashlightEnabled.
     */
    @SuppressLint("WrongConstant")
    public void addLockButtons(RelativeLayout relativeLayout) {
        RelativeLayout.LayoutParams flashlightLayoutParams = new RelativeLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size), this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size));
        flashlightLayoutParams.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_left_right);
        flashlightLayoutParams.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_bottom);
        // The camera button below also aligns to the parent's right, to sit in the opposite corner.
        flashlightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.flashlightButton = new ImageView(this.context);
        int padding = this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_image_padding);
        this.flashlightButton.setPadding(padding, padding, padding, padding);
        this.flashlightButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
        this.flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
        relativeLayout.addView(this.flashlightButton, flashlightLayoutParams);
        if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            this.flashlightButton.setVisibility(View.GONE);
        } else if (controller.isFlashlightEnabled()) {
            this.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
            this.flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
        } else {
            this.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
            this.flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
        }
        // On release, the icon and background are swapped first and then the controller toggles
        // the flashlight. The direction comes from controller.isFlashlightOn, not from the icon on
        // screen. Returning true for ACTION_DOWN is what lets the matching ACTION_UP reach this
        // listener.
        this.flashlightButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // X-Axis to 1.5x and Y-Axis to 1.5x (Touch down code)
                    case MotionEvent.ACTION_DOWN:
                        animateScale(flashlightButton, 1f, 1.5f, 1f, 1.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        // X-Axis to 1x and Y-Axis to 1x (Touch Up code)
                        animateScale(flashlightButton, 1.5f, 1f, 1.5f, 1f);
                        if (!controller.isFlashlightOn()) {
                            flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
                            flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
                            controller.turnOnFlashlight();
                        } else {
                            flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
                            flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
                            controller.turnOffFlashlight();
                        }
                        break;
                }
                return true;
            }
        });
        RelativeLayout.LayoutParams cameraLayoutParams = new RelativeLayout.LayoutParams(this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size), this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size));
        cameraLayoutParams.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_left_right);
        cameraLayoutParams.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_bottom);
        cameraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cameraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.cameraButton = new ImageView(this.context);
        this.cameraButton.setPadding(padding, padding, padding, padding);
        this.cameraButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.cameraButton.setImageResource(R.drawable.ios11_control_center_camera);
        this.cameraButton.setBackgroundResource(R.drawable.lock_home_button_shape);
        relativeLayout.addView(this.cameraButton, cameraLayoutParams);
        this.cameraButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // X-Axis to 1.5x and Y-Axis to 1.5x (Touch down code)
                    case MotionEvent.ACTION_DOWN:
                        animateScale(cameraButton, 1f, 1.5f, 1f, 1.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        // X-Axis to 1x and Y-Axis to 1x (Touch Up code)
                        animateScale(cameraButton, 1.5f, 1f, 1.5f, 1f);
                        // Unlike the pending-launch path in onPassCodeDone, this path does not
                        // call controller.unlock. FLAG_ACTIVITY_NO_USER_ACTION keeps
                        // onUserLeaveHint from being called on the activity being left.
                        Intent intent = new Intent(context, Notify_TransparentActivity.class);
                        int CAMERA_LAUNCH = 2;
                        intent.putExtra("ACTIVITY_CALL", CAMERA_LAUNCH);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        context.startActivity(intent);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void setSlideUnlockText(String text) {
    }

    @Override
    public void setCarrierName(String name) {
        // Stores the trimmed name in the "pre_lock" preferences, so name must be non-null. apply()
        // makes the new value visible in memory at once, so the updateCarrierName call right after
        // reads it.
        this.preferences.edit().putString("name_mobiphone", name.trim()).apply();
        updateCarrierName();
    }

    @Override
    public void setWallpaper(String name, boolean isAsset) {
        // Assets are read from the "wallpaper/" folder, decoded to a Drawable and handed to Glide.
        if (isAsset) {
            InputStream stream = null;
            try {
                // If the asset cannot be opened, stream stays null after the stack trace is
                // printed, and that null is passed on to the decoder.
                stream = this.context.getAssets().open("wallpaper/" + name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Glide.with(this.context).load(Drawable.createFromStream(stream, null)).into(this.wallpaperView);
        } else {

            // When isAsset is false, the wallpaper is whatever FolderCache holds under "wall".
            Glide.with(this.context).load(FolderCache.get(this.context, "wall")).into(this.wallpaperView);
        }
    }

    public void loadDefaultWallpaper() {
        InputStream stream = null;
        try {
            stream = this.context.getAssets().open("wallpaper/1.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream is decoded before it is closed, because the decoder reads from it.
        Drawable wallpaper = Drawable.createFromStream(stream, null);
        try {
            if (stream != null) stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Glide.with(this.context).load(wallpaper).into(this.wallpaperView);
    }

    /**
     * Registers the receiver, unregisters it when the view leaves its window and registers it again
     * if the view comes back.
     */
    static void registerWhileAttached(final Context context, View view, final BroadcastReceiver receiver, final IntentFilter filter) {
        // The first registration happens here, immediately, whether or not the view is attached
        // yet.
        context.registerReceiver(receiver, filter);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // This flag keeps the first attach from registering the receiver a second time. After
            // the registration above, onViewAttachedToWindow registers again only once a detach
            // has unregistered it.
            boolean detached = false;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (detached) {
                    detached = false;
                    context.registerReceiver(receiver, filter);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                detached = true;
                context.unregisterReceiver(receiver);
            }
        });
    }

    /**
     * The view passed in is statusBarView. Its attach state controls the battery receiver, and the
     * carrier text is found inside it. This method also creates preferences and carrierHelper, so
     * setCarrierName only works after the constructor has called it.
     */
    @SuppressLint("WrongConstant")
    private void registerStatusReceivers(View view) {
        BroadcastReceiver batteryReceiver = new BatteryReceiver();
        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        batteryIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryIntentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryIntentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        batteryIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so each registration delivers the current
        // level right away and fills the percent text.
        batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerWhileAttached(this.context, view, batteryReceiver, batteryIntentFilter);

        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperatorName = telephonyManager.getNetworkOperatorName();
        preferences = this.context.getSharedPreferences("pre_lock", Context.MODE_PRIVATE);
        this.context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);

        this.carrierHelper = new CarrierHelper();
        this.carrierText = view.findViewById(R.id.lockscreen_statusbar_textcarrier);
        updateCarrierName();
    }

    /**
     * passCodeView.reset() runs on every call, even a repeated one. When the state changes, all
     * four views are hidden first and then only those of the new state are shown, so nothing from
     * the old state stays visible.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void setState(LockState state) {
        passCodeView.reset();
        if (currentState != state) {
            currentState = state;
            bottomPanel.getView().setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            passCodeView.setDotsVisibility(View.GONE);
            passCodeView.getView().setVisibility(View.GONE);
            if (state == LockState.HOME) {
                // Refreshes the flashlight button the same way addLockButtons does, so its icon
                // matches the controller each time HOME is entered.
                if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    flashlightButton.setVisibility(View.GONE);
                } else if (controller.isFlashlightEnabled()) {
                    flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
                    flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
                } else {
                    flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
                    flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
                }
                if (!touchInProgress) {
                    bottomPanel.getView().setAlpha(1f);
                    // If the status bar has been moved, this puts it back at the top and collapses
                    // both spacer views to width 0. The PASSCODE branch below does the same
                    // regardless of touchInProgress.
                    if (statusBarView.getY() != 0) {
                        statusBarView.setY(0f);
                        View spaceLeft = statusBarView.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                        RelativeLayout.LayoutParams spaceLeftLayoutParams = (RelativeLayout.LayoutParams) spaceLeft.getLayoutParams();
                        spaceLeftLayoutParams.width = 0;
                        spaceLeft.setLayoutParams(spaceLeftLayoutParams);
                        View spaceRight = statusBarView.findViewById(R.id.lockscreen_statusbar_spacerightview);
                        RelativeLayout.LayoutParams spaceRightLayoutParams = (RelativeLayout.LayoutParams) spaceRight.getLayoutParams();
                        spaceRightLayoutParams.width = 0;
                        spaceRight.setLayoutParams(spaceRightLayoutParams);
                    }
                }
                // The hint animators are rebuilt before the panel and strip become visible, so the
                // touch listener always finds them set.
                playHintAnimation();
                bottomPanel.getView().setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
            } else if (state.equals(LockState.PASSCODE)) {
                if (statusBarView.getY() != 0) {
                    statusBarView.setY(0f);
                    View spaceLeft = statusBarView.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                    RelativeLayout.LayoutParams spaceLeftLayoutParams = (RelativeLayout.LayoutParams) spaceLeft.getLayoutParams();
                    spaceLeftLayoutParams.width = 0;
                    spaceLeft.setLayoutParams(spaceLeftLayoutParams);
                    View spaceRight = statusBarView.findViewById(R.id.lockscreen_statusbar_spacerightview);
                    RelativeLayout.LayoutParams spaceRightLayoutParams = (RelativeLayout.LayoutParams) spaceRight.getLayoutParams();
                    spaceRightLayoutParams.width = 0;
                    spaceRight.setLayoutParams(spaceRightLayoutParams);
                }
                passCodeView.getView().setVisibility(View.VISIBLE);
                // Removing before posting keeps at most one pending animateDotsInTask, so
                // passCodeView.animateDotsIn() runs once, after the passcode view has been made
                // visible.
                passCodeView.getView().removeCallbacks(animateDotsInTask);
                passCodeView.getView().post(animateDotsInTask);
            } else if (state.equals(LockState.CONTROL_CENTER)) {
            }
        }
    }

    @Override
    public void openNotification(String key, boolean ignoreChecks) {
        // Passing ignoreChecks = true opens the notification even while canEnterPasscode is false.
        if (ignoreChecks || this.canEnterPasscode) {
            this.pendingNotification = key;
            // With a passcode, the key waits in pendingNotification until onPassCodeDone reports
            // the result. Without one, the screen unlocks and the completion runs immediately with
            // success.
            if (this.passcodeEnabled) {
                setState(LockState.PASSCODE);
                return;
            }
            this.controller.unlock();
            Log.d("lockdebug", "enterPassWorkDone call 2");
            onPassCodeDone(true);
        }
    }

    /**
     * Tracks the finger in raw screen Y. Without a passcode, each move goes to controller.onDrag
     * as a delta and the release goes to controller.onRelease. With a passcode, an upward move of
     * 4 px or more switches to PASSCODE, and smaller upward moves lift and fade the strip and the
     * panel.
     */
    private void setupSwipeGesture(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            // startY is the strip's layout Y, re-read at each ACTION_DOWN. downY stays fixed for
            // the whole gesture, while lastY follows each move.
            float startY = view.getY();
            float currentY;
            float lastY;
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Stops the running hint animations, so they do not move the strip or the hint
                    // under the finger, before the start positions are recorded.
                    case MotionEvent.ACTION_DOWN:
                        touchInProgress = true;
                        if (bottomSlideDown.isRunning()) {
                            bottomSlideDown.cancel();
                        }
                        if (bottomSlideUp.isRunning()) {
                            bottomSlideUp.cancel();
                        }
                        if (hintSlideUp.isRunning()) {
                            hintSlideUp.cancel();
                        }
                        if (hintFade.isRunning()) {
                            hintFade.cancel();
                        }
                        if (bottomFade.isRunning()) {
                            bottomFade.cancel();
                        }
                        if (unlockAnimator.isRunning()) {
                            unlockAnimator.cancel();
                        }
                        startY = view.getY();
                        currentY = downY = lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture is finished the same way as a lift.
                    case MotionEvent.ACTION_UP:
                        touchInProgress = false;
                        currentY = event.getRawY();
                        if (passcodeEnabled) {
                            if (currentState.equals(LockState.HOME)) {
                                // On release in HOME with an upward distance, the strip is placed
                                // at the finger offset and then animated back to translationY 0
                                // and alpha 1 over 400 ms. The bottom panel fades back to alpha 1
                                // alongside it.
                                float distance = downY - currentY;
                                if (distance > 0) {
                                    view.setY(startY - distance);
                                    ObjectAnimator translationYAndFade = ObjectAnimator.ofPropertyValuesHolder(
                                            view, PropertyValuesHolder.ofFloat("translationY", 0f),
                                            PropertyValuesHolder.ofFloat("alpha", 1f));
                                    translationYAndFade.setDuration(400);
                                    translationYAndFade.start();

                                    ObjectAnimator contentFade = ObjectAnimator.ofFloat(bottomPanel.getView(), "alpha", 1f);
                                    contentFade.setDuration(400);
                                    contentFade.start();
                                }
                            }
                        } else {
                            // With a threshold of 1770, a release at raw Y 1800 calls
                            // onRelease(false) and one at 1200 calls onRelease(true).
                            if (currentY >= bottomThreshold) {
                                controller.onRelease(false);
                            } else {
                                controller.onRelease(true);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        currentY = event.getRawY();

                        if (passcodeEnabled) {
                            Log.d("lockdebug", "passCodeEnable !");
                            float distance = downY - currentY;
                            if (distance > 0 && distance < 4) {
                                // Fades linearly over the first 4 px: a distance of 1 gives alpha
                                // 0.75, 2 gives 0.5 and 3.5 gives 0.125.
                                float alpha = 1f - distance / 4f;
                                bottomPanel.getView().setAlpha(alpha);
                                view.setY(startY - distance);
                                view.setAlpha(alpha);
                            } else if (distance > 0) {
                                setState(LockState.PASSCODE);
                                bottomPanel.getView().setAlpha(1f);
                                view.setY(startY);
                                view.setAlpha(1f);
                            }
                        } else {
                            // Passes the change since the previous event: lastY 900 and currentY
                            // 880 give -20, so upward movement is negative.
                            controller.onDrag(currentY - lastY);
                        }
                        lastY = currentY;
                        break;
                }
                // Consuming every event keeps the rest of the gesture coming to this listener.
                return true;
            }
        });
    }

    /**
     * Returns the FrameLayout holding the whole lock screen; the caller is the one who attaches it
     * to a window.
     */
    public View getRootView() {
        return rootLayout;
    }

    /**
     * Scales both axes together over 200 ms from the given start values to the end values; each
     * call builds and starts a new animator.
     */
    public void animateScale(View view, float startX, float endX, float startY, float endY) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", startX, endX), PropertyValuesHolder.ofFloat("scaleY", startY, endY));
        animator.setDuration(200);
        animator.start();
    }
}
