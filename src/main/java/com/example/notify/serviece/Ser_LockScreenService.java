/*
 * The service keeps a full-screen lock overlay in the window manager, builds it from the
 * "lockscreen_setting" preferences, and hides or shows it again around phone calls. onCreate saves
 * the current screen-off timeout into "MY_PREFS", writes its own value in its place, registers the
 * call-state receiver and prepares the window parameters. onStartCommand calls refreshSettings
 * when asked to or on the first start; that method creates one of two lock views, or sends only
 * the changed settings to the existing one, and then the view is shown. The lock view calls back
 * through LockCallback for drags, swipes, the flashlight and unlocking, and unlockScreen hides the
 * view, restores the saved timeout and may end the process. lockVisibility and inCall are shared
 * by onStartCommand, unlockScreen and the call receiver.
 */
package com.example.notify.serviece;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.example.homewatcher.gesture.GestureHandler;
import com.example.homewatcher.lock.HomeLockController;
import com.example.homewatcher.lock.LockCallback;
import com.example.homewatcher.lock.LockController;
import com.example.notify.View.LockHomeView;
import com.example.notify.View.LockScreen;
import com.zonex.ioslauncher.R;

import java.util.Random;

/**
 * Foreground lock screen drawn as a window overlay. lockVisibility records whether the lock should
 * be showing (VISIBLE) or has been unlocked (INVISIBLE), independently of what the view shows
 * during a call.
 */
public class Ser_LockScreenService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener, LockCallback {
    public int lockVisibility = View.VISIBLE;
    private BroadcastReceiver phoneStateReceiver;
    /**
     * The same object as lockController, cast to HomeLockController. The call receiver checks it
     * for null, which holds only before the first refreshSettings.
     */
    public HomeLockController hostController;
    /**
     * Set true on ringing or off-hook and false on idle by PhoneStateReceiver; while it is true,
     * onStartCommand keeps the view hidden.
     */
    public boolean inCall = false;
    /**
     * Posted by unlockScreen with a 300 ms delay when heap headroom is low; it ends the whole
     * process.
     */
    private Runnable exitProcessRunnable = new Runnable() {
        @Override
        public void run() {
            System.exit(0);
        }
    };
    String logTag = "LockScreenService";
    private WindowManager windowManager;
    LockScreen themeView;
    LockHomeView themeXView;
    LockController lockController;
    private GestureHandler gestureHandler;
    /**
     * Null means no lock view has been built yet. refreshSettings sets it on its first call and
     * later rebuilds the view only when the stored theme flag differs from it; onStartCommand and
     * onSharedPreferenceChanged call refreshSettings while it is null.
     */
    Boolean themeX = null;
    /**
     * These fields cache the last values read by refreshSettings, which compares each new read
     * against them and sends only the changed ones to the controller.
     */
    boolean simplePasscode = false;
    boolean unlockPasscode = true;
    boolean hideContent = true;
    boolean showMusicControl;
    boolean vibration = false;
    boolean unlockSound = false;
    boolean time24h = true;
    boolean batteryPercentage = true;
    boolean appleWall = true;
    String wallName = "";

    String passCode = "";
    String swipeUnlockText = "";
    String slideUnlockText = "";
    String carrierName = "";
    int prefsMode = Context.MODE_PRIVATE;
    /**
     * Name of the preference file holding the screen-off timeout saved by onCreate and restored by
     * unlockScreen.
     */
    public static String prefsName = "MY_PREFS";
    private SharedPreferences prefs, lockSettings;
    protected WindowManager.LayoutParams layoutParams;
    /**
     * The timeout written while the service runs, and also a marker: a timeout equal to it is
     * never saved by onCreate nor written back by unlockScreen.
     */
    public static int defaultScreenOffTimeout = 15003;
    /**
     * Root view currently added to the window manager; null until the first refreshSettings.
     */
    public View lockView = null;

    /**
     * Builds full-screen, translucent, portrait overlay parameters. The window type depends on the
     * API level, because TYPE_APPLICATION_OVERLAY exists only from Android O on.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        int windowType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            Log.d("qqqq", "aaaaaa");
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(windowType, 17303072, PixelFormat.TRANSLUCENT);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = 51;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return layoutParams;
    }

    /**
     * Moves the lock view by the drag delta but never below its resting position. For example, y =
     * -20 and dy = +50 gives 30, which is clamped to 0, so the view can only be pushed upward.
     */
    @Override
    public void onDrag(float dy) {
        int y = (int) (lockView.getY() + dy);
        if (y > 0) {
            y = 0;
        }
        lockView.setY(y);
    }

    /**
     * Does nothing below Lollipop, because gestureHandler is only created from Lollipop on and
     * unlockScreen calls gestureHandler.stop.
     */
    @Override
    public void unlock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            unlockScreen();
        }
    }

    /**
     * This and the swipe and gesture-block callbacks below forward to gestureHandler, which
     * onCreate creates only from Lollipop on.
     */
    @Override
    public boolean isSwipeEnabled() {
        return this.gestureHandler.canSwipe();
    }

    @Override
    public void onSwipeStart() {
        this.gestureHandler.startSwipe();
    }

    @Override
    public void onSwipeEnd() {
        this.gestureHandler.endSwipe();
    }

    /**
     * Reads every lock setting with its default, then either rebuilds the overlay or sends only
     * the changed values to the current controller. A rebuild happens on the first call, while
     * themeX is null, or when sb_themeX differs from themeX; for example themeX true and a stored
     * false removes the home-style view and adds a LockScreen. Both paths end by refreshing the
     * Wi-Fi and Bluetooth icons.
     */
    public void refreshSettings() {
        Log.i(this.logTag, "checkSettingChange");
        boolean newSimplePasscode;
        boolean newUnlockPasscode;
        boolean newHideContent;
        boolean newShowMusicControl;
        boolean newVibration;
        boolean newUnlockSound;
        boolean newTime24h;
        boolean newBatteryPercentage;
        boolean newAppleWall;
        boolean galleryChanged;
        String newWallName;
        String newPassCode;
        String newSwipeUnlockText;
        String newSlideUnlockText;
        String newCarrierName;
        // True only on the first call; the else branch below recomputes it from the stored theme
        // flag.
        boolean rebuildLayout = this.themeX == null;
        newSimplePasscode = this.lockSettings.getBoolean("sb_simple_passcode", false);
        newUnlockPasscode = this.lockSettings.getBoolean("sb_unlock_passcode", true);
        newHideContent = this.lockSettings.getBoolean("sb_hide_content", true);
        newShowMusicControl = this.lockSettings.getBoolean("sb_music_control", true);
        newVibration = this.lockSettings.getBoolean("sb_vibration", false);
        newUnlockSound = this.lockSettings.getBoolean("sb_unlock_sound", false);
        newTime24h = this.lockSettings.getBoolean("sb_time_24h", true);
        newBatteryPercentage = this.lockSettings.getBoolean("sb_battery_percentage", true);
        newAppleWall = this.lockSettings.getBoolean("is_apple_wall", true);
        // is_change_gallery is a one-shot flag: it is reset to false at once so the next refresh
        // does not see it again, while the value read here still forces setWallpaper in the update
        // branch.
        galleryChanged = this.lockSettings.getBoolean("is_change_gallery", false);
        if (galleryChanged) {
            SharedPreferences.Editor edit = this.lockSettings.edit();
            edit.putBoolean("is_change_gallery", false);
            edit.apply();
        }
        newWallName = this.lockSettings.getString("wall_name", "1.jpg");
        newPassCode = this.lockSettings.getString("pass_code", "");
        newSwipeUnlockText = this.lockSettings.getString("swipe_unlock_text", this.getString(R.string.ios11x_lock_swipe_unlock));
        newSlideUnlockText = this.lockSettings.getString("slide_unlock_text", this.getString(R.string.ios11_lock_swipe_unlock));
        // The carrier name defaults to a single space, not an empty string.
        newCarrierName = this.lockSettings.getString("carrier_name", " ");
        if (this.themeX == null) {
            this.themeX = this.lockSettings.getBoolean("sb_themeX", true);
        } else {
            boolean newThemeX = this.lockSettings.getBoolean("sb_themeX", true);
            rebuildLayout = newThemeX != this.themeX;
            this.themeX = newThemeX;

        }
        // A theme switch (or the first run) recreates the lock view from scratch
        if (rebuildLayout) {
            // The cache takes all new values before the new controller is configured, so later
            // comparisons are made against what the new view received.
            this.simplePasscode = newSimplePasscode;
            this.unlockPasscode = newUnlockPasscode;
            this.hideContent = newHideContent;
            this.showMusicControl = newShowMusicControl;
            this.vibration = newVibration;
            this.unlockSound = newUnlockSound;
            this.time24h = newTime24h;
            this.batteryPercentage = newBatteryPercentage;
            this.appleWall = newAppleWall;
            this.wallName = newWallName;
            this.passCode = newPassCode;
            this.swipeUnlockText = newSwipeUnlockText;
            this.slideUnlockText = newSlideUnlockText;
            this.carrierName = newCarrierName;
            Log.i(this.logTag, "readd Layout");
            // The previous overlay is removed first so only one lock view stays in the window.
            if (this.lockView != null) {
                this.windowManager.removeView(this.lockView);
            }
            LockController controller = null;

            // Each view acts as its own LockController and receives this service as both context
            // and callback; the reference to the other theme's view is dropped.
            if (this.themeX) {
                LockHomeView homeView = new LockHomeView(this, this);
                this.themeXView = homeView;
                controller = homeView;
                this.lockView = this.themeXView.getRootView();
                if (themeView != null) {
                    themeView = null;
                }
            } else {
                if (themeXView != null) {
                    themeXView = null;
                }

                LockScreen lockScreen = new LockScreen(this, this);
                this.themeView = lockScreen;
                controller = lockScreen;
                this.lockView = this.themeView.getView();
            }
            this.lockController = controller;
            // The cast needs the chosen view to also be a HomeLockController, as unlockScreen,
            // onStartCommand and the receiver cast lockController the same way.
            this.hostController = (HomeLockController) controller;
            this.lockController.setSimplePasscode(this.simplePasscode);
            this.lockController.setUnlockPasscode(this.unlockPasscode);
            this.lockController.setHideContent(this.hideContent);
            this.lockController.setVibration(this.vibration);
            this.lockController.setUnlockSound(this.unlockSound);
            this.lockController.setTime24h(this.time24h);
            this.lockController.setBatteryPercentVisible(this.batteryPercentage);
            this.lockController.setWallpaper(this.wallName, this.appleWall);
            this.lockController.setPassCode(this.passCode);
            this.lockController.setSwipeUnlockText(this.swipeUnlockText);
            this.lockController.setSlideUnlockText(this.slideUnlockText);
            this.lockController.setCarrierName(this.carrierName);
            // Uses windowManager and layoutParams from onCreate, so onCreate must have run before
            // any refreshSettings.
            this.windowManager.addView(this.lockView, this.layoutParams);
            this.lockView.setSystemUiVisibility(5895);
            // Whenever the system clears SYSTEM_UI_FLAG_FULLSCREEN, the full flag set is applied
            // again, so the lock view keeps re-asserting it.
            this.lockView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        lockView.setSystemUiVisibility(5895);
                    }
                }
            });
            Log.d("CCCC", "checkSettingChange: 1 ");
        } else {
            Log.d("CCCC", "checkSettingChange: 2 ");

            // Each setting below is compared with its cached copy and, only when it differs,
            // stored and sent to the controller.
            if (this.simplePasscode != newSimplePasscode) {
                this.simplePasscode = newSimplePasscode;
                this.lockController.setSimplePasscode(this.simplePasscode);
            }
            if (this.unlockPasscode != newUnlockPasscode) {
                this.unlockPasscode = newUnlockPasscode;
                this.lockController.setUnlockPasscode(this.unlockPasscode);
            }
            if (this.hideContent != newHideContent) {
                this.hideContent = newHideContent;
                this.lockController.setHideContent(this.hideContent);
            }
            if (this.showMusicControl != newShowMusicControl) {
                this.showMusicControl = newShowMusicControl;
                this.lockController.setShowMusicControl(this.showMusicControl);
            }
            if (this.vibration != newVibration) {
                this.vibration = newVibration;
                this.lockController.setVibration(this.vibration);
            }
            if (this.unlockSound != newUnlockSound) {
                this.unlockSound = newUnlockSound;
                this.lockController.setUnlockSound(this.unlockSound);
            }
            if (this.time24h != newTime24h) {
                this.time24h = newTime24h;
                this.lockController.setTime24h(this.time24h);
            }
            if (this.batteryPercentage != newBatteryPercentage) {
                this.batteryPercentage = newBatteryPercentage;
                this.lockController.setBatteryPercentVisible(this.batteryPercentage);
            }
            // The wallpaper is applied again when either of its two settings changes or the
            // gallery flag was set, even if both settings are unchanged.
            if (this.appleWall != newAppleWall || !this.wallName.equals(newWallName) || galleryChanged) {
                this.appleWall = newAppleWall;
                this.wallName = newWallName;
                this.lockController.setWallpaper(this.wallName, this.appleWall);
            }
            if (!this.passCode.equals(newPassCode)) {
                this.passCode = newPassCode;
                this.lockController.setPassCode(this.passCode);
            }
            if (!this.swipeUnlockText.equals(newSwipeUnlockText)) {
                this.swipeUnlockText = newSwipeUnlockText;
                this.lockController.setSwipeUnlockText(this.swipeUnlockText);
            }
            if (!this.slideUnlockText.equals(newSlideUnlockText)) {
                this.slideUnlockText = newSlideUnlockText;
                this.lockController.setSlideUnlockText(this.slideUnlockText);
            }
            if (!this.carrierName.equals(newCarrierName)) {
                this.carrierName = newCarrierName;
                this.lockController.setCarrierName(this.carrierName);
            }
        }
        // Both status icons are refreshed on every call, rebuild or not.
        lockController.updateWifiIcon(null);
        lockController.updateBluetoothIcon(null);
    }

    @SuppressLint({"WrongConstant"})
    public void unlockScreen() {
        this.prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.prefs.getBoolean("lock_rate", false);
        this.gestureHandler.stop();
        // Setting INVISIBLE here keeps the phone-idle broadcast from showing the view again,
        // because that receiver only re-shows when lockVisibility is VISIBLE.
        this.lockVisibility = View.INVISIBLE;
        if (this.lockView != null) {
            this.lockView.setVisibility(View.INVISIBLE);
        }
        new Random().nextInt(30);
        ((HomeLockController) this.lockController).setState(LockHomeView.LockState.HOME);
        // Exit the process when less than a fifth of the maximum heap is still free
        Long maxMemory = Long.valueOf(Runtime.getRuntime().maxMemory() / 1024 / 1024);
        // Example: a 256 MB maximum and a 220 MB total heap leave 36 MB, below 256 / 5 = 51, so
        // the exit runs after 300 ms.
        if (maxMemory.longValue() - Long.valueOf(Runtime.getRuntime().totalMemory() / 1024 / 1024).longValue() < maxMemory.longValue() / 5) {
            new Handler().postDelayed(this.exitProcessRunnable, 300);
        }
        // Restore the screen timeout saved before the lock screen replaced it
        int savedTimeout = this.prefs.getInt("current_setting_screen_off", defaultScreenOffTimeout);
        // The timeout is written back only when a different one was saved; any exception from the
        // system settings write, such as missing permission to change system settings, is ignored.
        if (savedTimeout != defaultScreenOffTimeout) {
            try {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, savedTimeout);
            } catch (Exception e) {
            }
        }


    }

    @SuppressLint({"WrongConstant"})
    public void onCreate() {
        super.onCreate();
        // -1 marks a timeout that could not be read; neither it nor the service's own value is
        // saved, so an earlier saved value stays.
        int currentTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);

        // Remember the user's screen timeout before overriding it
        this.prefs = getSharedPreferences(prefsName, this.prefsMode);
        SharedPreferences.Editor edit = this.prefs.edit();
        if (currentTimeout != -1 && currentTimeout != defaultScreenOffTimeout) {
            edit.putInt("current_setting_screen_off", currentTimeout);
            edit.commit();
        }
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, defaultScreenOffTimeout);
        } catch (Exception e) {
        }
        this.lockSettings = getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        Log.i(logTag, " onCreateservice LockScreenSevice");
        IntentFilter intentFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.setPriority(999);
        // Registered here and unregistered in onDestroy.
        this.phoneStateReceiver = new PhoneStateReceiver();
        registerReceiver(this.phoneStateReceiver, intentFilter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.gestureHandler = new GestureHandler(this);
        }
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        this.layoutParams = createLayoutParams();
    }

    /**
     * Restores the lock state and timeout through unlockScreen before the receiver is
     * unregistered and the overlay removed.
     */
    public void onDestroy() {
        super.onDestroy();
        Log.i("MyApplicaion", "onDestroy");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            unlockScreen();
        }
        unregisterReceiver(this.phoneStateReceiver);
        if (this.lockView != null) {
            this.windowManager.removeView(this.lockView);
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Rebuilds only while no lock view exists yet; after that, changes are applied when
     * onStartCommand calls refreshSettings.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.d("TAG", "" + key);
        if (this.themeX == null) {
            refreshSettings();
        }
    }

    /**
     * Returns START_STICKY on every path. A null intent is logged and otherwise ignored.
     */
    @SuppressLint({"WrongConstant"})
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(this.logTag, " onStartCommand LockScreenService");
        if (intent == null) {
            Log.i(this.logTag, "intent null1");
            return START_STICKY;
        }
        // An unlock request returns before any settings refresh and before lockVisibility is set
        // back to VISIBLE.
        if (intent.getBooleanExtra("needUnlock", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                unlockScreen();
            }
            return START_STICKY;
        }
        // The extra defaults to true, so a start intent without it refreshes the settings every
        // time.
        boolean needInitLayout = intent.getBooleanExtra("needInitLayout", true);
        if (needInitLayout || this.themeX == null) {
            refreshSettings();
        }
        // lockController must exist here; refreshSettings guarantees that on the first start
        // because themeX is still null.
        this.lockVisibility = View.VISIBLE;
        ((HomeLockController) this.lockController).setState(LockHomeView.LockState.HOME);
        // During a call the view stays hidden, but lockVisibility is VISIBLE so the idle broadcast
        // shows it once the call ends.
        if (this.inCall) {
            this.lockView.setVisibility(View.INVISIBLE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.gestureHandler.start();
            }
            this.lockView.setVisibility(this.lockVisibility);
        }
        return START_STICKY;
    }

    public boolean stopService(Intent intent) {
        Log.i("MyApplicaion", "stopservice");
        return super.stopService(intent);
    }

    /**
     * Follows call state from ACTION_PHONE_STATE_CHANGED: ringing or off-hook sets inCall and
     * hides the view, idle clears inCall and shows the view again only if unlockScreen has not
     * released the lock. Other states are ignored.
     */
    class PhoneStateReceiver extends BroadcastReceiver {
        PhoneStateReceiver() {
        }

        @SuppressLint({"WrongConstant"})
        public void onReceive(Context context, Intent intent) {
            String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Log.d("hoadn", "EXTRA_STATE_IDLE");
                Ser_LockScreenService.this.inCall = false;
                if (Ser_LockScreenService.this.lockView != null && Ser_LockScreenService.this.lockVisibility == View.VISIBLE) {
                    Ser_LockScreenService.this.lockView.setVisibility(View.VISIBLE);
                    if (Ser_LockScreenService.this.hostController != null) {
                        ((HomeLockController) Ser_LockScreenService.this.lockController).setState(LockHomeView.LockState.HOME);
                    }
                }
            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                Log.d("hoadn", "EXTRA_STATE_OFFHOOK");
                Ser_LockScreenService.this.inCall = true;
                if (Ser_LockScreenService.this.lockView != null) {
                    Ser_LockScreenService.this.lockView.setVisibility(View.INVISIBLE);
                }
            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Log.d("hoadn", "EXTRA_STATE_RINGING");
                Ser_LockScreenService.this.inCall = true;
                if (Ser_LockScreenService.this.lockView != null) {
                    Ser_LockScreenService.this.lockView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onRelease(boolean isMoveUp) {
        Log.i(this.logTag, "endMoveEvent " + isMoveUp);

        if (isMoveUp) {
            // Slide the view the rest of the way up, then unlock
            int startY = Math.min((int) lockView.getY(), -3 * lockView.getHeight() / 4);
            // Remaining distance to fully hidden. Example: height 2000 and y = -400 gives startY
            // -1500 and a distance of -500, ending at -2000.
            final int distance = -lockView.getHeight() - startY;
            // A 300 ms timer with 1 ms ticks moves the view linearly by the elapsed fraction; for
            // example with startY -1500, distance -500 and 150 ms left, y becomes -1750. Ticks may
            // be missed, so positions can jump.
            new CountDownTimer(300, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    lockView.setY(startY + (int) (((float) (300 - millisUntilFinished) / 300) * distance));
                }
                // After unlocking, the now hidden view is reset to y 0 so the next time it is
                // shown it starts at rest.
                public void onFinish() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        unlockScreen();
                    }
                    lockView.setY( 0);
                    layoutParams.y = 0;
                }
            }.start();
        } else {
            // Slide the view back down to its resting position
            final int y = (int) lockView.getY();
            new CountDownTimer(200,1){
                @Override
                public void onFinish() {
                    lockView.setY(0);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // The expression reduces to millisUntilFinished / 200 * y; for example y -400
                    // with 100 ms left gives -200. onFinish sets 0 because the last tick may not
                    // reach it.
                    lockView.setY((int) ((200 - (200 - millisUntilFinished)) * 1.0f / 200 * y));
                }
            }.start();

        }
    }

    @Override
    public boolean isGestureBlocked() {
        return this.gestureHandler.isBlocked();
    }

    /**
     * Set only after setTorch succeeds, so it reflects the last successful request rather than a
     * state read from the camera; both flashlight queries return it.
     */
    boolean flashlightOn = false;

    @Override
    public boolean isFlashlightEnabled() {
        return flashlightOn;
    }

    @Override
    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    @Override
    public void turnOnFlashlight() {
        setTorch(true);
    }

    @Override
    public void turnOffFlashlight() {
        setTorch(false);
    }

    /**
     * Switches the torch of the first camera that has a flash unit.
     */
    private void setTorch(boolean on) {
        // The torch API needs Android M; below it nothing happens and flashlightOn stays as it
        // was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals also covers a missing flash entry. A failing lookup or torch
                // call is logged and leaves flashlightOn unchanged.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraManager.setTorchMode(id, on);
                    flashlightOn = on;
                    return;
                }
            }
        } catch (Exception e) {
            Log.e(this.logTag, "torch " + on, e);
        }
    }
}
