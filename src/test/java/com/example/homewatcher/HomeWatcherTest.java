/*
 * Checks that a started HomeWatcher turns close-system-dialogs broadcasts into listener calls,
 * using the broadcast's "reason" extra. The test sends four reasons while watching and one after
 * stopping. It then expects exactly home, recents and assist, in that order, so neither the "lock"
 * reason nor the broadcast sent after stopWatch may add an entry.
 */
package com.example.homewatcher;

import static com.example.notify.serviece.LockTestSupport.app;
import static com.example.notify.serviece.LockTestSupport.idle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeWatcherTest {

    @Test
    public void startedWatcherReportsHomeRecentsAndAssistPresses() {
        // Each listener method appends one tag here, so both the order and the count of calls can
        // be checked with a single list comparison.
        final List<String> presses = new ArrayList<>();
        HomeWatcher watcher = new HomeWatcher(app());
        watcher.setListener(new HomeWatcher.OnHomePressedListener() {
            public void onRecentAppsPressed() { presses.add("recents"); }
            public void onHomePressed() { presses.add("home"); }
            public void onAssistPressed() { presses.add("assist"); }
        });
        watcher.startWatch();
        // "lock" has no matching listener method; the expected list has only three entries, so
        // this reason must produce no call.
        for (String reason : new String[]{"homekey", "recentapps", "assist", "lock"}) {
            app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        idle(0);
        watcher.stopWatch();
        // Sent after stopWatch with a reason that did fire earlier; no second "home" is expected,
        // so a stopped watcher must not react.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(0);
        assertEquals(java.util.Arrays.asList("home", "recents", "assist"), presses);
    }
}
