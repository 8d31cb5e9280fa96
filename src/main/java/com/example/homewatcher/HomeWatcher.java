/*
 * Listens for the ACTION_CLOSE_SYSTEM_DIALOGS broadcast and maps its "reason" extra to home,
 * recent-apps or assist callbacks. Calls must follow an order: setListener creates the receiver,
 * startWatch registers it only if it exists, and stopWatch unregisters it and clears it. After
 * stopWatch, startWatch does nothing until setListener is called again.
 */
package com.example.homewatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeWatcher {
    /**
     * The same context both registers and unregisters the receiver.
     */
    private Context context;
    private IntentFilter filter;
    public OnHomePressedListener listener;
    private HomeReceiver receiver = null;

    public HomeWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(OnHomePressedListener listener) {
        this.listener = listener;
        // Creating the receiver here means startWatch does nothing until a listener has been set.
        this.receiver = new HomeReceiver();
    }

    public void stopWatch() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field makes a second stopWatch call do nothing instead of unregistering
            // twice.
            receiver = null;
        }
    }

    public void startWatch() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public interface OnHomePressedListener {
        public void onRecentAppsPressed();

        public void onHomePressed();

        public void onAssistPressed();
    }

    class HomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The "reason" extra tells which system key closed the dialogs
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    Log.e("HomeWatcher", "action:" + action + ",reason:" + reason);
                    // The broadcast is logged before this check, so it is logged even when no
                    // listener is set.
                    if (listener == null) {
                        return;
                    }
                    // Any reason other than these three is ignored.
                    if (reason.equals("homekey")) {

                        listener.onHomePressed();
                    } else if (reason.equals("recentapps")) {

                        listener.onRecentAppsPressed();
                    } else if (reason.equals("assist")) {

                        listener.onAssistPressed();
                    }
                }

            }
        }
    }

}
