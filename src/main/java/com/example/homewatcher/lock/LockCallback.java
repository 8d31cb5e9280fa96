package com.example.homewatcher.lock;

/**
 * What the lock views ask of the service that shows them: unlock, the swipe-up drag and the
 * flashlight. Implemented by Ser_LockScreenService.
 */
public interface LockCallback {
    void unlock();

    /** Moves the lock by dy (negative when moving up). */
    void onDrag(float dy);

    /** Ends the drag: up unlocks, otherwise the lock springs back. */
    void onRelease(boolean up);

    boolean isSwipeEnabled();

    void onSwipeStart();

    void onSwipeEnd();

    boolean isGestureBlocked();

    boolean isFlashlightEnabled();

    boolean isFlashlightOn();

    void turnOnFlashlight();

    void turnOffFlashlight();
}
