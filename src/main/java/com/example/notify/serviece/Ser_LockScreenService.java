package com.example.notify.serviece;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
 * be showing (0) or has been unlocked (4), independently of what the view shows during a call.
 */
public class Ser_LockScreenService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener, LockCallback {
    public int lockVisibility = 0;
    private BroadcastReceiver phoneStateReceiver;
    public HomeLockController hostController;
    public boolean inCall = false;
    /**
     * Kills the whole process. It is posted by unlockScreen only when heap headroom is low.
     */
    private Runnable finisRunable = new Runnable() {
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
    Boolean themeX = null;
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
    int prefsMode = 0;
    public static String prefsName = "MY_PREFS";
    private SharedPreferences prefs, lockSettings;
    protected WindowManager.LayoutParams layoutParams;
    public static int defaultScreenOffTimeout = 15003;
    public View lockView = null;

    /**
     * Full-screen overlay parameters. The window type depends on the SDK level, and the same
     * object is reused for every addView.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        int windowType;
        if (Build.VERSION.SDK_INT >= 26) {
            windowType = 2038;
        } else {
            windowType = 2010;
            Log.d("qqqq", "aaaaaa");
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(windowType, 17303072, -3);
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.gravity = 51;
        layoutParams.screenOrientation = 1;
        return layoutParams;
    }

    /**
     * Moves the lock view by the drag delta but never below its resting position. For example, y =
     * -20 and f = +50 gives 30, which is clamped to 0, so the view can only be pushed upward.
     */
    @Override
    public void onDrag(float f) {
        int y = (int) (lockView.getY() + f);
        if (y > 0) {
            y = 0;
        }
        lockView.setY(y);
    }

    @Override
    public void unlock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            unlockScreen();
        }
    }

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
     * Reads every setting first, then either rebuilds the lock view (first call or theme switch)
     * or pushes only the values that changed to the current controller.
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
        // True on the very first call, because themeX is only null before any view exists.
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
        galleryChanged = this.lockSettings.getBoolean("is_change_gallery", false);
        // One-shot flag: it is cleared as soon as it is read, so a gallery change forces exactly
        // one wallpaper reload even when the wall name is unchanged.
        if (galleryChanged) {
            SharedPreferences.Editor edit = this.lockSettings.edit();
            edit.putBoolean("is_change_gallery", false);
            edit.apply();
        }
        newWallName = this.lockSettings.getString("wall_name", "1.jpg");
        newPassCode = this.lockSettings.getString("pass_code", "");
        newSwipeUnlockText = this.lockSettings.getString("swipe_unlock_text", this.getString(R.string.ios11x_lock_swipe_unlock));
        newSlideUnlockText = this.lockSettings.getString("slide_unlock_text", this.getString(R.string.ios11_lock_swipe_unlock));
        newCarrierName = this.lockSettings.getString("carrier_name", " ");
        if (this.themeX == null) {
            this.themeX = this.lockSettings.getBoolean("sb_themeX", true);
        } else {
            boolean newThemeX = this.lockSettings.getBoolean("sb_themeX", true);
            // A rebuild happens only when the theme actually flips. Other changes take the
            // per-field path below.
            rebuildLayout = newThemeX != this.themeX;
            this.themeX = newThemeX;

        }
        // A theme switch (or the first run) recreates the lock view from scratch
        if (rebuildLayout) {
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
            // The old window must be removed before the new view is added, otherwise both overlays
            // would stay on screen.
            View view = this.lockView;
            if (view != null) {
                this.windowManager.removeView(view);
            }
            LockController actionBarController = null;

            if (this.themeX) {
                LockHomeView mainLockScreen1 = new LockHomeView(this, this);
                this.themeXView = mainLockScreen1;
                actionBarController = mainLockScreen1;
                this.lockView = this.themeXView.getRootView();
                // Only the view of the active theme is kept referenced. The other one is dropped.
                if (themeView != null) {
                    themeView = null;
                }
            } else {
                if (themeXView != null) {
                    themeXView = null;
                }

                LockScreen mainLockScreen2 = new LockScreen(this, this);
                this.themeView = mainLockScreen2;
                actionBarController = mainLockScreen2;
                this.lockView = this.themeView.getView();
            }
            // In this branch every setter runs unconditionally, because the new controller starts
            // with no state of its own.
            this.lockController = actionBarController;
            this.hostController = (HomeLockController) actionBarController;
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
            this.windowManager.addView(this.lockView, this.layoutParams);
            this.lockView.setSystemUiVisibility(5895);
            // Whenever the system clears bit 4 of the UI flags, the full flag set is applied
            // again, so the lock view keeps re-asserting it.
            this.lockView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int i) {
                    if ((i & 4) == 0) {
                        lockView.setSystemUiVisibility(5895);
                    }
                }
            });
            Log.d("CCCC", "checkSettingChange: 1 ");
        } else {
            Log.d("CCCC", "checkSettingChange: 2 ");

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
            // galleryChanged forces this branch even when the flag and the name both match.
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
        // Runs on both paths, after the controller has received all new values.
        lockController.updateWifiIcon((Boolean) null);
        lockController.updateBluetoothIcon((Boolean) null);
    }

    /**
     * Hides the lock, stops gesture handling and restores the screen timeout. Callers invoke it
     * only on LOLLIPOP and above, which is the only case where gestureHandler is created.
     */
    @SuppressLint({"WrongConstant"})
    public void unlockScreen() {
        this.prefs = getSharedPreferences(prefsName, 0);
        this.prefs.getBoolean("lock_rate", false);
        this.gestureHandler.stop();
        // Setting 4 here keeps the phone-idle broadcast from showing the view again, because that
        // receiver only re-shows when lockVisibility is 0.
        this.lockVisibility = 4;
        if (this.lockView != null) {
            this.lockView.setVisibility(4);
        }
        new Random().nextInt(30);
        ((HomeLockController) this.lockController).setState(LockHomeView.LockState.HOME);
        // Exit the process when less than a fifth of the maximum heap is still free
        Long maxMemory = Long.valueOf(Runtime.getRuntime().maxMemory() / 1024 / 1024);
        // Values are in MB. Example: max 256 and total 220 leaves 36, which is below 256 / 5 = 51,
        // so the process exits 300 ms later.
        if (maxMemory.longValue() - Long.valueOf(Runtime.getRuntime().totalMemory() / 1024 / 1024).longValue() < maxMemory.longValue() / 5) {
            new Handler().postDelayed(this.finisRunable, 300);
        }
        // Restore the screen timeout saved before the lock screen replaced it
        int i = this.prefs.getInt("current_setting_screen_off", defaultScreenOffTimeout);
        // Writes back only a value that differs from the one the service forces. Failures such as
        // a missing settings permission are ignored.
        if (i != defaultScreenOffTimeout) {
            try {
                Settings.System.putInt(getContentResolver(), "screen_off_timeout", i);
            } catch (Exception e) {
            }
        }


    }

    /**
     * Saves the current screen timeout, forces the service's own timeout, and prepares the
     * receiver, gesture handler and window parameters. No view is added until refreshSettings
     * runs.
     */
    @SuppressLint({"WrongConstant"})
    public void onCreate() {
        super.onCreate();
        int i = Settings.System.getInt(getContentResolver(), "screen_off_timeout", -1);

        // Remember the user's screen timeout before overriding it
        this.prefs = getSharedPreferences(prefsName, this.prefsMode);
        SharedPreferences.Editor edit = this.prefs.edit();
        // Skipping -1 (unset) and the forced value keeps a restart of the service from overwriting
        // the saved user value with its own.
        if (i != -1 && i != defaultScreenOffTimeout) {
            edit.putInt("current_setting_screen_off", i);
            // commit writes synchronously, so the saved value exists before the timeout is
            // overwritten on the next line.
            edit.commit();
        }
        try {
            Settings.System.putInt(getContentResolver(), "screen_off_timeout", defaultScreenOffTimeout);
        } catch (Exception e) {
        }
        this.lockSettings = getSharedPreferences("lockscreen_setting", 0);
        Log.i(logTag, " onCreateservice LockScreenSevice");
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
        // High priority so call-state changes reach this receiver early and the overlay can be
        // hidden for the call.
        intentFilter.setPriority(999);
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

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        Log.d("TAG", "" + str);
        // Acts only before the first setup. Once themeX is set, changes are picked up through
        // refreshSettings in onStartCommand.
        if (this.themeX == null) {
            refreshSettings();
        }
    }

    /**
     * Returns 1 on every path. A null intent is logged and otherwise ignored.
     */
    @SuppressLint({"WrongConstant"})
    public int onStartCommand(Intent intent, int i, int i2) {
        Log.i(this.logTag, " onStartCommand LockScreenService");
        if (intent == null) {
            Log.i(this.logTag, "intent null1");
            return 1;
        }
        // An unlock request does nothing else, and in particular does not touch the layout.
        if (intent.getBooleanExtra("needUnlock", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                unlockScreen();
            }
            return 1;
        }
        boolean booleanExtra = intent.getBooleanExtra("needInitLayout", true);
        // needInitLayout defaults to true, and the themeX check guarantees lockView exists before
        // it is used below.
        if (booleanExtra || this.themeX == null) {
            refreshSettings();
        }
        this.lockVisibility = 0;
        ((HomeLockController) this.lockController).setState(LockHomeView.LockState.HOME);
        // During a call the view stays hidden, but lockVisibility is 0 so the idle broadcast shows
        // it once the call ends.
        if (this.inCall) {
            this.lockView.setVisibility(4);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.gestureHandler.start();
            }
            this.lockView.setVisibility(this.lockVisibility);
        }
        return 1;
    }

    public boolean stopService(Intent intent) {
        Log.i("MyApplicaion", "stopservice");
        return super.stopService(intent);
    }

    /**
     * Hides the overlay while the phone rings or is off-hook, and re-shows it on idle only if no
     * unlock happened in between.
     */
    class PhoneStateReceiver extends BroadcastReceiver {
        PhoneStateReceiver() {
        }

        @SuppressLint({"WrongConstant"})
        public void onReceive(Context context, Intent intent) {
            String string = intent.getExtras().getString("state");
            if (string.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Log.d("hoadn", "EXTRA_STATE_IDLE");
                Ser_LockScreenService.this.inCall = false;
                if (Ser_LockScreenService.this.lockView != null && Ser_LockScreenService.this.lockVisibility == 0) {
                    Ser_LockScreenService.this.lockView.setVisibility(0);
                    if (Ser_LockScreenService.this.hostController != null) {
                        ((HomeLockController) Ser_LockScreenService.this.lockController).setState(LockHomeView.LockState.HOME);
                    }
                }
            } else if (string.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                Log.d("hoadn", "EXTRA_STATE_OFFHOOK");
                // inCall is set without touching lockVisibility, so the intended state survives
                // the call.
                Ser_LockScreenService.this.inCall = true;
                if (Ser_LockScreenService.this.lockView != null) {
                    Ser_LockScreenService.this.lockView.setVisibility(4);
                }
            } else if (string.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Log.d("hoadn", "EXTRA_STATE_RINGING");
                Ser_LockScreenService.this.inCall = true;
                if (Ser_LockScreenService.this.lockView != null) {
                    Ser_LockScreenService.this.lockView.setVisibility(4);
                }
            }
        }
    }

    @Override
    public void onRelease(boolean isMoveUp) {
        Log.i(this.logTag, "endMoveEvent " + isMoveUp);

        // An upward release first jumps to at least three quarters of the height up, then slides
        // fully off screen over 300 ms.
        if (isMoveUp) {
            // Slide the view the rest of the way up, then unlock
            int min = Math.min((int) lockView.getY(), -3 * lockView.getHeight() / 4);
            // Remaining distance to fully hidden. Example: height 2000 and y = -400 gives min
            // -1500 and a distance of -500, ending at -2000.
            final int height = -lockView.getHeight() - min;
            new CountDownTimer(300, 1) {
                @Override
                public void onTick(long l) {
                    lockView.setY(min + (int) (((float) (300 - l) / 300) * height));
                }
                public void onFinish() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        unlockScreen();
                    }
                    // Resets position after unlocking so the next time the view is shown it starts
                    // at rest.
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
                    // This reduces to y * remaining / 200, a linear return to 0. Example: y = -600
                    // with 100 ms left gives -300.
                    lockView.setY((int) ((200 - (200 - millisUntilFinished)) * 1.0f / 200 * y));
                }
            }.start();

        }
    }

    @Override
    public boolean isGestureBlocked() {
        return this.gestureHandler.isBlocked();
    }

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
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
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
