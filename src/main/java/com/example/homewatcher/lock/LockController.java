/*
 * Declares only one-value setters, so an implementation receives settings one at a time and has no
 * way to report them back through this interface.
 */
package com.example.homewatcher.lock;

/**
 * The settings Ser_LockScreenService pushes to the lock view of either theme.
 */
public interface LockController {
    void setSimplePasscode(boolean enabled);

    void setUnlockPasscode(boolean allowed);

    void setHideContent(boolean hideContent);

    void setShowMusicControl(boolean enabled);

    void setVibration(boolean enabled);

    void setUnlockSound(boolean enabled);

    void setTime24h(boolean use24Hour);

    void setBatteryPercentVisible(boolean visible);

    void setWallpaper(String name, boolean isAsset);

    void setPassCode(String passCode);

    void setSwipeUnlockText(String text);

    void setSlideUnlockText(String text);

    void setCarrierName(String name);

    /**
     * A boxed Boolean, so a caller may pass null. Each implementation decides what null means.
     */
    void updateWifiIcon(Boolean enabled);

    void updateBluetoothIcon(Boolean enabled);
}
