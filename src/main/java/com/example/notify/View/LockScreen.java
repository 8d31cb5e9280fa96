/*
 * Builds and drives a lock screen. A root frame holds the wallpaper and a content frame, and the
 * content frame stacks a three-page ViewPager, a status bar and page indicators. Page 1 is the
 * bottom panel, page 0 is the passcode view or a blank page, and page 2 is blank: settling on page
 * 0 without a passcode unlocks, and settling on page 2 opens Notify_TransparentActivity. Dragging
 * up on the indicators fades the content and moves the state field to CONTROL_CENTER, which
 * setState turns into visibility changes. A notification key from openNotification waits in
 * pendingNotification until onPassCodeDone(true) passes it to the notification service.
 */
package com.example.notify.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.CountDownTimer;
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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.homewatcher.BottomPanel;
import com.example.homewatcher.lock.HomeLockController;
import com.example.homewatcher.lock.LockCallback;
import com.example.homewatcher.lock.LockController;
import com.example.homewatcher.util.CarrierHelper;
import com.example.homewatcher.util.FolderCache;
import com.example.notify.Activity.Notify_TransparentActivity;
import com.example.notify.serviece.Ser_NotificationLisenerIOSService;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.zonex.ioslauncher.R;

import java.io.IOException;
import java.io.InputStream;

public class LockScreen implements HomeLockController, LockController {

    Context context;
    ViewPager pager;
    LockCallback unlockListener;
    ImageView wallpaperView;
    View mainView;
    FrameLayout contentFrame;
    View indicators;
    View statusBar;
    FrameLayout root;
    /**
     * Last page reported by onPageSelected.
     */
    public int currentPage;
    Shimmer shimmer;
    PassCodeView passcodeController;

    BottomPanel bottomPanel;
    /**
     * Decides whether page 0 shows the passcode view, and whether reaching page 0 unlocks at once.
     */
    boolean passcodeEnabled = false;
    final String tag = LockScreen.class.getSimpleName();
    /**
     * Key of a notification to open after unlocking; the empty string means there is none.
     */
    String pendingNotification = "";
    /**
     * When false, openNotification ignores requests unless ignoreChecks is set.
     */
    boolean unlockAllowed = true;
    /**
     * When true, a successful passcode also opens Notify_TransparentActivity with ACTIVITY_CALL 8,
     * returns to HOME and unlocks.
     */
    boolean openPending = false;

    public LockScreen(Context context, final LockCallback unlockListener) {
        this.unlockListener = unlockListener;
        this.context = context;


        Activity activity = new Activity();

        root = new FrameLayout(context);

        final LayoutInflater inflater = LayoutInflater.from(context);

        mainView = inflater.inflate(R.layout.imagelockview, null);
        wallpaperView = mainView.findViewById(R.id.img_lockscreen);
        contentFrame = mainView.findViewById(R.id.relimagemain);
        root.addView(mainView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        pager = new ViewPager(context);
        contentFrame.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        statusBar = inflater.inflate(R.layout.lockscreen_statusbar, null);
        contentFrame.addView(statusBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // initStatusBar also sets prefs, carrierHelper and carrierText, which setCarrierName and
        // updateCarrierText read, so it has to run here before any setter is called.
        initStatusBar(statusBar);

        indicators = inflater.inflate(R.layout.lockscreen_oldtheme_indicators, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        indicators.setPadding(0, 0, 0, 30);
        contentFrame.addView(indicators, params);

        // The indicator strip is also the area where the swipe-up gesture starts.
        attachSwipeGesture(indicators);

        bottomPanel = new BottomPanel(context, this);


        View page = bottomPanel.getView();


        // The cast below requires the panel's view to be a RelativeLayout. The shimmering slide
        // text sits at its bottom with a 100 px margin.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 100);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        ShimmerTextView shimmerTextView = (ShimmerTextView) inflater
                .inflate(
                        R.layout.lockscreen_oldtheme_slideunlock_text,
                        null);

        ((RelativeLayout) page).addView(shimmerTextView, lp);
        shimmer = new Shimmer();
        shimmer.start(shimmerTextView);

        // Created before setupPagerAdapter because page 0 may hold this view.
        passcodeController = new PassCodeView(context, unlockListener, this);
        passcodeController.getView();

        setPagerLocked(false);

        // The adapter has to exist before showHomePage moves to page 1.
        setupPagerAdapter();
        showHomePage();



        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onPageSelected(int position) {
                // Runs for every settled page, so the passcode view goes back to its entry prompt
                // whenever the page changes.
                passcodeController.showEnterPrompt();
                currentPage = position;
                updateIndicators(position);

                // Without a passcode, page 0 acts as swipe-to-unlock and the unlock is posted 300
                // ms later. With a passcode, the user stays on the passcode page.
                if (position == 0) {
                    if (!passcodeEnabled) {
                        Log.i(tag, "onPageSelect unlock");



                            pager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    unlockListener.unlock();
                                }
                            }, 300);


                    }

                } else if (position == 2) {
                    Intent intent = new Intent(context, Notify_TransparentActivity.class);
                    intent.putExtra("ACTIVITY_CALL", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // A limit of 3 covers both other pages from any position, so all three pages stay
        // instantiated and destroyItem is not called while swiping.
        pager.setOffscreenPageLimit(3);
    }

    // ────────────────────────────────────────────────────────────────────────────
    // Swipe-up touch gesture → Control Center
    // ────────────────────────────────────────────────────────────────────────────

    private void attachSwipeGesture(View view) {
        // startY is the raw screen y at ACTION_DOWN. THRESHOLD copies slideThreshold, which field
        // initialization has already set to 220 before the constructor body calls this method.
        view.setOnTouchListener(new View.OnTouchListener() {

            private float startY;
            private float currentY;
            private final int THRESHOLD = slideThreshold;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside HOME the listener returns false. After the switch to CONTROL_CENTER, the
                // rest of the gesture, including its ACTION_UP, is not handled here.
                if (state != LockHomeView.LockState.HOME) return false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = currentY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        currentY = event.getRawY();
                        float dy = startY - currentY; // positive = moving up
                        // Example: startY 800 and currentY 690 give dy 110 and alpha 1 - 110/220 =
                        // 0.5. Dragging down (dy of 0 or less) changes nothing.
                        if (dy > 0 && dy < THRESHOLD) {
                            // Fade content as user drags up
                            float alpha = 1f - (dy / THRESHOLD);
                            pager.setAlpha(alpha);
                            statusBar.setAlpha(alpha);
                            v.setAlpha(alpha);

                        } else if (dy >= THRESHOLD){
                            // Reaching 220 px switches state, and setState then hides the views
                            // that were fading.
                            setState(LockHomeView.LockState.CONTROL_CENTER);
                        }
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Animate the faded content back to full opacity
                        if (LockScreen.this.state.equals(LockHomeView.LockState.HOME)) {
                            // The fade-back starts from the pager's alpha and applies it to all
                            // three views, which the move branch faded together. It ticks every 10
                            // ms over 400 ms: with fromAlpha 0.5, a tick 200 ms in sets 0.5 + 0.5
                            // * 200/400 = 0.75. onFinish pins everything to 1 because the last
                            // tick may come before 400.
                            final float fromAlpha = pager.getAlpha();
                            new CountDownTimer(400,10) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    int diff = (int) (400 - millisUntilFinished);
                                    pager.setAlpha(fromAlpha + (1f - fromAlpha) * diff / 400f);
                                    indicators.setAlpha(fromAlpha + (1f - fromAlpha) * diff / 400f);
                                    statusBar.setAlpha(fromAlpha + (1f - fromAlpha) * diff / 400f);
                                }

                                @Override
                                public void onFinish() {
                                    pager.setAlpha(1);
                                    statusBar.setAlpha(1);
                                    indicators.setAlpha(1);
                                }
                            }.start();
                        }
                        return true;
                }
                return true;
            }
        });
    }

    // ────────────────────────────────────────────────────────────────────────────
    // State machine
    // ────────────────────────────────────────────────────────────────────────────
    @SuppressLint("WrongConstant")
    @Override
    public void setState(LockHomeView.LockState newState) {
        // state is assigned before the branches, so the swipe listener sees the new value at once.
        // HOME and PASSCODE both restore the visibility and full alpha that a swipe may have
        // lowered; they differ only in the page they show.
        state = newState;
        if (newState  == LockHomeView.LockState.HOME) {

            setPagerLocked(false);
            pager.setVisibility(View.VISIBLE);
            indicators.setVisibility(View.VISIBLE);
            statusBar.setVisibility(View.VISIBLE);

            pager.setAlpha(1);
            indicators.setAlpha(1);
            statusBar.setAlpha(1);
            pager.setCurrentItem(1);
            updateIndicators(1);

        } else if (newState == LockHomeView.LockState.CONTROL_CENTER) {
            // Скрыть контент
            pager.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE, so the content frame keeps its layout while hidden.
            indicators.setVisibility(View.INVISIBLE);
            statusBar.setVisibility(View.INVISIBLE);

            setPagerLocked(true);

        } else if (newState == LockHomeView.LockState.PASSCODE) {
            // Тот же контент, но прямо в режиме ввода пасскода
            setPagerLocked(false);
            pager.setVisibility(View.VISIBLE);
            indicators.setVisibility(View.VISIBLE);
            statusBar.setVisibility(View.VISIBLE);

            pager.setAlpha(1);
            indicators.setAlpha(1);
            statusBar.setAlpha(1);
            // When the page actually changes, this triggers onPageSelected, which without a
            // passcode schedules an unlock.
            pager.setCurrentItem(0);
            updateIndicators(0);
        }
    }

    /**
     * Declared below setState, but as a field initializer it is already HOME when the constructor
     * body runs.
     */
    public LockHomeView.LockState state = LockHomeView.LockState.HOME;


    @Override
    @SuppressLint("WrongConstant")
    public void updateWifiIcon(Boolean enabled) {

        // Null means asking WifiManager for the current state; a non-null value is shown as given.
        if (enabled == null) {
            enabled = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        }

        View wifi = root.findViewById(R.id.lockscreen_statusbar_wifiicon);

        if (enabled) {
            wifi.setVisibility(View.VISIBLE);
        } else {
            wifi.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return root;
    }


    @Override
    @SuppressLint("WrongConstant")
    public void setBatteryPercentVisible(boolean visible) {
        TextView textPercentage = contentFrame.findViewById(R.id.lockscreen_statusbar_textbattery);
        if (visible) {
            textPercentage.setVisibility(View.VISIBLE);
        } else {
            textPercentage.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPassCodeDone(boolean success) {
        // A failed attempt drops any pending notification and activity request, so a later success
        // does not deliver them.
        if (!success) {
            pendingNotification = "";
            openPending = false;
            return;
        }

        if (openPending) {
            openPending = false;

            Intent intent = new Intent(context, Notify_TransparentActivity.class);
            intent.putExtra("ACTIVITY_CALL", 8);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

            // Going back to HOME resets the pager to page 1 and restores the views before
            // unlocking.
            setState(LockHomeView.LockState.HOME);
            unlockListener.unlock();

        }

        // The key is forwarded once and then cleared, so a second success does not open it again.
        if (!"".equals(pendingNotification)) {

            Intent serviceIntent = new Intent(context, Ser_NotificationLisenerIOSService.class);
            serviceIntent.putExtra("opennotification", pendingNotification);
            context.startService(serviceIntent);


            pendingNotification = "";
        }
    }

    @Override
    public void setSwipeUnlockText(String text) {

    }

    @Override
    public void openNotification(String key, boolean ignoreChecks) {
        // With a passcode, the key waits while the pager shows page 0. Without one, the screen
        // unlocks and the key is delivered at once through onPassCodeDone(true).
        if (ignoreChecks || unlockAllowed) {
            pendingNotification = key;
            if (passcodeEnabled) {
                pager.setCurrentItem(0);
            } else {
                unlockListener.unlock();
                Log.d("devtag1234", "enterPassWorkDone call 1");
                onPassCodeDone(true);
            }
        }
    }

    @Override
    public void setUnlockPasscode(boolean allowed) {
        unlockAllowed = allowed;
    }

    @Override
    public void setHideContent(boolean hideContent) {
        // hideContent true hides the panel's list.
        bottomPanel.setListVisible(!hideContent);
    }

    @Override
    public void setShowMusicControl(boolean enabled) {
        bottomPanel.setMusicControlEnabled(enabled);
    }

    @Override
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public void updateBluetoothIcon(Boolean enabled) {

        if (enabled == null) {
            // A device without Bluetooth has no adapter.
            enabled = BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
        }

        View bluetooth = root.findViewById(R.id.lockscreen_statusbar_bluetooth);

        if (enabled) {
            bluetooth.setVisibility(View.VISIBLE);
        } else {
            bluetooth.setVisibility(View.GONE);
        }
    }

    public void showHomePage() {
        pager.setCurrentItem(1);

        // The second indicator is marked selected 100 ms after the page change, posted through the
        // pager's queue.
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] selectedState = new int[]{android.R.attr.state_selected};
                Drawable indicator = contentFrame.findViewById(R.id.lockscreen_oldtheme_second_indicator).getBackground();
                indicator.setState(selectedState);
            }
        }, 100);


    }

    @Override
    public void setTime24h(boolean use24Hour) {
        bottomPanel.setUse24HourFormat(use24Hour);
    }

    @Override
    public void setPassCode(String passCode) {
        passcodeController.setPassCode(passCode);
    }

    private CarrierHelper carrierHelper;
    private SharedPreferences prefs;
    private TextView carrierText;

    private void updateCarrierText() {
        // The stored name defaults to the current carrier name. If the stored name is empty and a
        // carrier name is present, the carrier name is shown. If the carrier name is empty, no_sim
        // is shown even when a name was stored. Otherwise the stored name is shown.
        String storedName = prefs.getString("name_mobiphone", carrierHelper.getCarrierName(context));
        if (storedName.equalsIgnoreCase("") && !carrierHelper.getCarrierName(context).equalsIgnoreCase("")) {
            carrierText.setText(carrierHelper.getCarrierName(context));
        } else if (carrierHelper.getCarrierName(context).equalsIgnoreCase("")) {
            carrierText.setText(context.getResources().getString(R.string.no_sim));
        } else {
            carrierText.setText(storedName);
        }
    }

    public void setPagerLocked(boolean locked) {
    }

    @Override
    public void setUnlockSound(boolean soundEnabled) {
        passcodeController.setSoundEnabled(soundEnabled);
    }
    @Override
    public void setVibration(boolean vibrateEnabled) {
        passcodeController.setVibrateEnabled(vibrateEnabled);
    }

    @Override
    public void setWallpaper(final String fileName, boolean isAsset) {
        // Asset wallpapers are read from the assets folder under wallpaper/ and decoded to a
        // Drawable for Glide. Otherwise Glide loads whatever FolderCache returns for the key wall.
        if (isAsset) {
            InputStream stream = null;
            try  {
                stream = context.getAssets().open("wallpaper/" + fileName);
            }
            catch(IOException ex) {
                ex.printStackTrace();
            }
            Drawable wallpaper = Drawable.createFromStream(stream, null);

            Glide.with(context)
                    .load(wallpaper)
                    .into(wallpaperView);
        } else {
            Glide.with(context)
                    .load(FolderCache.get(context,"wall"))
                    .into(wallpaperView);
        }

    }

    @Override
    public void setSlideUnlockText(String text) {
        View panelView = bottomPanel.getView();
        TextView slideText = panelView.findViewById(R.id.lockscreen_oldtheme_text);
        // The panel view may not contain this text view, so a missing one is skipped.
        if (slideText != null) {
            slideText.setText(text);
        }
    }

    @Override
    public void setCarrierName(String name) {
        // The name is trimmed before saving. apply writes to disk in the background, but the
        // in-memory value is visible to updateCarrierText right away.
        prefs.edit().putString("name_mobiphone", name.trim()).apply();
        updateCarrierText();
    }

    @Override
    public void setSimplePasscode(boolean enabled) {
        // Only a real change rebuilds the adapter, which swaps page 0 between the passcode view
        // and a blank view, and then returns to page 1.
        if (this.passcodeEnabled != enabled) {
            this.passcodeEnabled = enabled;
            setupPagerAdapter();
            showHomePage();
        }
    }

    /**
     * Setting a new adapter replaces all three pages, so this is rerun whenever passcodeEnabled
     * changes.
     */
    public void setupPagerAdapter() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page view is also its own key object, so an identity comparison matches
                // them.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;

                switch (position) {
                    case 0:
                        if (passcodeEnabled) {
                            view = passcodeController.getView();
                        } else {
                            view = new View(context);
                        }
                        container.addView(view, 0);
                        break;
                    case 1:
                        view = bottomPanel.getView();
                        container.addView(view, 0);
                        break;
                    case 2:
                        view = new View(context);
                        container.addView(view, 0);
                        break;
                    default:
                        break;
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    // ────────────────────────────────────────────────────────────────────────────
    // Indicator drawable update helper
    // ────────────────────────────────────────────────────────────────────────────
    public void updateIndicators(int current) {
        // Exactly one of the three dots gets state_selected. A value outside 0 to 2 leaves every
        // dot as it was.
        int[] selected = {android.R.attr.state_selected};
        int[] empty = {android.R.attr.state_empty};
        Drawable firstIndicator = contentFrame.findViewById(R.id.lockscreen_oldtheme_first_indicator).getBackground();
        Drawable secondIndicator = contentFrame.findViewById(R.id.lockscreen_oldtheme_second_indicator).getBackground();
        Drawable thirdIndicator = contentFrame.findViewById(R.id.lockscreen_oldtheme_third_indicator).getBackground();

        switch (current) {
            case 0:
                firstIndicator.setState(selected);
                secondIndicator.setState(empty);
                thirdIndicator.setState(empty);
                break;
            case 1:
                firstIndicator.setState(empty);
                secondIndicator.setState(selected);
                thirdIndicator.setState(empty);
                break;
            case 2:
                firstIndicator.setState(empty);
                secondIndicator.setState(empty);
                thirdIndicator.setState(selected);
                break;

            default:
                break;
        }
    }
    /**
     * A non-static inner class, so it can reach root and tag. Only power changes and battery-level
     * changes touch views; the other actions are only logged.
     */
    public class StatusReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("WrongConstant")
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                Log.i(tag, "ACTION_POWER_CONNECTED");
                root.findViewById(R.id.lockscreen_statusbar_charging).setVisibility(View.VISIBLE);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                Log.i(tag, "ACTION_POWER_DISCONNECTED");
                root.findViewById(R.id.lockscreen_statusbar_charging).setVisibility(View.GONE);
            } else if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
                Log.i(tag, "BATTERY_LOW");
            } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
                Log.i(tag, "BATTERY_OKAY");
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Log.i(tag, "android.net.ConnectivityManager.CONNECTIVITY_ACTION");
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                Log.i(tag, "android.ACTION_BATTERY_CHANGED");
                TextView textPercentage = root.findViewById(R.id.lockscreen_statusbar_textbattery);
                // level * 100 becomes a float before dividing by scale, and the int cast drops the
                // fraction: level 7 of scale 9 gives 700/9 = 77.7, shown as 77%.
                textPercentage.setText(((int) ((float) (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100) / (float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1))) + "%");
            }
        }
    }
    @SuppressLint("WrongConstant")
    private void initStatusBar (View statusBar) {
        // One receiver handles power, battery and connectivity actions, and its registration is
        // tied to the status bar view.
        final StatusReceiver statusReceiver = new StatusReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        LockHomeView.registerWhileAttached(context, statusBar, statusReceiver, intentFilter);

        String opName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();

        // prefs, carrierHelper and carrierText are set here, before updateCarrierText reads them.
        prefs = context.getSharedPreferences("pre_lock", Context.MODE_PRIVATE);

        carrierHelper = new CarrierHelper();

        carrierText = statusBar.findViewById(R.id.lockscreen_statusbar_textcarrier);
        updateCarrierText();

    }

    /**
     * Upward drag distance, in pixels, at which the swipe opens the control center. It is read
     * once, when the touch listener is created.
     */
    int slideThreshold = 220;
}
