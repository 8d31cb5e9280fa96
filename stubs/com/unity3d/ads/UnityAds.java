// Stand-in for Unity Ads' UnityAds (3.7-era API). initialize with a non-empty game id makes every
// placement ready. A listener added after that is told, on the main thread, that each placement
// the app has asked about (isReady or show) is ready; after an empty game id, or without
// initialize, it gets onUnityAdsError instead. show() reports start, then COMPLETED, or a show
// failure when the placement is not ready.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {

    private static final Set<String> askedPlacements = new LinkedHashSet<>();
    private static boolean initialized;
    private static String initError = "Unity Ads is not initialized";

    private UnityAds() {
    }

    public static synchronized void initialize(Context context, String gameId, boolean testMode) {
        initialized = gameId != null && !gameId.trim().isEmpty();
        initError = initialized ? null : "Unity Ads game id is empty";
    }

    public static synchronized boolean isReady(String placementId) {
        if (placementId == null || placementId.trim().isEmpty()) {
            return false;
        }
        askedPlacements.add(placementId);
        return initialized;
    }

    public static synchronized void addListener(final IUnityAdsExtendedListener listener) {
        final boolean ready = initialized;
        final String error = initError;
        final String[] placements = askedPlacements.toArray(new String[0]);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ready) {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, error);
                return;
            }
            for (String placementId : placements) {
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static void show(Activity activity, final String placementId,
            final IUnityAdsShowListener listener) {
        final boolean ready = isReady(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ready) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY,
                        "Placement " + placementId + " is not ready");
                return;
            }
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED,
        COMPLETED
    }

    public enum FinishState {
        SKIPPED,
        COMPLETED
    }

    /**
     * Only a parameter type of the listener; the stand-in reports no state changes.
     */
    public enum PlacementState {
    }
}
