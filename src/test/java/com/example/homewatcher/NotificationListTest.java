/*
 * Follows lock-screen notifications from the listener service to the rows drawn on the lock view.
 * The lock service asks for a list by starting the listener with a "getlist" extra. The listener
 * reads its active notifications and broadcasts them, and the list is filled off the main thread,
 * so the tests poll for it. A row tap sends a start intent back to the listener, which these tests
 * pass to onStartCommand by hand. Other tests cover the hide-content setting in both themes, the
 * package the list broadcast is limited to, and how BottomPanel sorts entries under day headers.
 */
package com.example.homewatcher;

import static com.example.notify.serviece.LockTestSupport.app;
import static com.example.notify.serviece.LockTestSupport.idle;
import static com.example.notify.serviece.LockTestSupport.screenOff;
import static com.example.notify.serviece.LockTestSupport.screenOffOn;
import static com.example.notify.serviece.LockTestSupport.settings;
import static com.example.notify.serviece.LockTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.notify.Activity.LockScreenSettingsActivity;
import com.example.notify.serviece.Ser_LockScreenService;
import com.example.notify.serviece.Ser_NotificationLisenerIOSService;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    /**
     * Milliseconds in a day: 24 * 60 * 60 * 1000.
     */
    static final long DAY = 86400000L;

    /**
     * Builds a posted notification whose body is styled, with the title in bold before " text".
     * Its content intent opens an activity with action "open." plus the title, using id as the
     * request code.
     */
    private static StatusBarNotification posted(String pkg, int id, String title, long when) {
        SpannableStringBuilder body = new SpannableStringBuilder(title + " text");
        body.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length(), 0);
        Notification n = new Notification.Builder(app(), "c").setContentTitle(title).setContentText(body)
                .setContentIntent(PendingIntent.getActivity(app(), id, new Intent("open." + title), PendingIntent.FLAG_IMMUTABLE)).build();
        // No tag and uid 0; the last argument sets the post time that the list sorts and groups
        // by.
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, n, Process.myUserHandle(), null, when);
    }

    @Test
    public void listenerListShowsOnLockAndRowsOpenAndDelete() throws Exception {
        // Content hiding is turned off so rows show their bodies.
        settings("sb_hide_content", false);
        View lock = screenOff().lockView;
        Intent ask = shadowOf(app()).getNextStartedService();
        // Bringing up the lock screen is expected to start the listener with "getlist" set, to ask
        // for the current notifications.
        assertTrue(ask.getBooleanExtra("getlist", false));

        Ser_NotificationLisenerIOSService listener = Robolectric.buildService(Ser_NotificationLisenerIOSService.class).create().get();
        long now = System.currentTimeMillis();
        shadowOf(listener).addActiveNotification(posted("com.mail", 5, "Mail", now - 2 * DAY));
        // Chat is one second old and Mail two days old, so Chat is expected first.
        shadowOf(listener).addActiveNotification(posted("com.chat", 7, "Chat", now - 1000));
        listener.onListenerConnected();

        // Two notifications are expected to give three rows, so the adapter adds one row of its
        // own; position 1 has view type 0.
        RecyclerView list = rows(lock, 3);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder chat = bound(adapter, list, 0);
        assertEquals("Chat", ((android.widget.TextView) chat.itemView.findViewById(R.id.lockscreen_itemtitle)).getText().toString());
        assertEquals(0, adapter.getItemViewType(1));

        // Clears earlier service starts so the next one read is the one made by the row tap.
        shadowOf(app()).clearStartedServices();
        chat.itemView.findViewById(R.id.lockscreen_notification_forcegroundview).performClick();
        Intent open = shadowOf(app()).getNextStartedService();
        // The key is the null tag, the id 7 and the package "com.chat" run together.
        assertEquals("null7com.chat", open.getStringExtra("opennotification"));
        // Robolectric only records started services, so the intent is handed to the listener here
        // as the system would.
        listener.onStartCommand(open, 0, 1);
        // The listener is expected to fire the notification's content intent, whose action was set
        // in posted.
        assertEquals("open.Chat", shadowOf(app()).getNextStartedActivity().getAction());

        // Tapping the category icon on position 1 asks to delete every notification in that group;
        // here that is only the Mail notification.
        bound(adapter, list, 1).itemView.findViewById(R.id.lockscreen_category_icon).performClick();
        Intent clearGroup = shadowOf(app()).getNextStartedService();
        assertEquals(Arrays.asList("null5com.mail"), clearGroup.getStringArrayListExtra("deletenotification"));
        listener.onStartCommand(clearGroup, 0, 2);
        // After the delete, only the Chat notification is left active.
        assertEquals(1, listener.getActiveNotifications().length);
    }

    @Test
    public void styledBodiesShowFromConnectAndFromPosting() throws Exception {
        settings("sb_hide_content", false);
        View lock = screenOff().lockView;
        Ser_NotificationLisenerIOSService listener = Robolectric.buildService(Ser_NotificationLisenerIOSService.class).create().get();
        long now = System.currentTimeMillis();
        shadowOf(listener).addActiveNotification(posted("com.mail", 5, "Digest", now - 1000));
        listener.onListenerConnected();
        // Covers the connect path: the styled body must reach the row's content text.
        assertEquals("Digest text", content(rows(lock, 1), 0));
        // Covers the posting path: a newly posted notification grows the list to two rows, with
        // Chat first as the newest.
        listener.onNotificationPosted(posted("com.chat", 7, "Chat", now));
        assertEquals("Chat text", content(rows(lock, 2), 0));
    }

    @Test
    public void hideContentSwitchOnHidesTheListInBothThemes() {
        // The switch lives in the settings screen; its checked state is what the lock service is
        // expected to read.
        Switch hide = Robolectric.buildActivity(LockScreenSettingsActivity.class).setup().get().findViewById(R.id.sb_hide_content);
        hide.setChecked(false);
        Ser_LockScreenService service = screenOff();
        assertTrue(shown(service.lockView.findViewById(R.id.lock_home_recycleview)));
        hide.setChecked(true);
        // The lock view is rebuilt so the changed setting is read again.
        screenOffOn(service);
        assertFalse(shown(service.lockView.findViewById(R.id.lock_home_recycleview)));
        // Switching sb_themeX off selects the other theme, which must hide the list too.
        settings("sb_themeX", false);
        screenOffOn(service);
        assertFalse(shown(service.lockView.findViewById(R.id.lock_home_recycleview)));
    }

    @Test
    public void listBroadcastReachesOnlyThisApp() {
        Robolectric.buildService(Ser_NotificationLisenerIOSService.class).create().get().broadcastList();
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The newest broadcast must be addressed to this app's package, so only this app receives
        // the list.
        assertEquals(app().getPackageName(), sent.get(sent.size() - 1).getPackage());
    }

    /** The lock's list once it holds count rows (the list is built on another thread). */
    private static RecyclerView rows(View lock, int count) throws InterruptedException {
        RecyclerView list = lock.findViewById(R.id.lock_home_recycleview);
        // Up to 100 rounds of a 10 ms sleep and 10 ms of looper time, about a second in all,
        // before the count is asserted.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    private static String content(RecyclerView list, int position) {
        return ((TextView) bound(list.getAdapter(), list, position).itemView.findViewById(R.id.lockscreen_itemcontent)).getText().toString();
    }

    /**
     * Creates and binds a holder directly, so a row can be inspected without the RecyclerView
     * laying itself out.
     */
    private static RecyclerView.ViewHolder bound(RecyclerView.Adapter adapter, RecyclerView parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * All entries share package "com.app"; only the key and the post time vary.
     */
    private static NotificationEntry entry(String key, long when) {
        return new NotificationEntry(key, "com.app", key, null, when);
    }

    @Test
    public void notificationsAreSortedNewestFirstUnderDayHeaders() {
        BottomPanel panel = new BottomPanel(app(), null);
        // The panel's view is built before the update arrives.
        panel.getView();
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // today is local midnight at the start of the current day.
        long today = c.getTimeInMillis();
        // Relative to midnight: old is 3 days before plus 1 s, older 3 days before plus 0.5 s, y2
        // 1 day before plus 1 s, y1 1 s before, midnight 30 s after, and new is now.
        ArrayList<NotificationEntry> entries = new ArrayList<>(Arrays.asList(
                entry("old", today - 3 * DAY + 1000), entry("midnight", today + 30000), entry("y1", today - 1000),
                entry("new", now), entry("older", today - 3 * DAY + 500), entry("y2", today - DAY + 1000)));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", entries);
        // The list goes in under "list" inside a bundle stored as the "bunder" extra.
        panel.onUpdateList(new Intent("updatelist").putExtra("bunder", bundle));

        List<String> rows = new ArrayList<>();
        for (NotificationItem item : panel.displayItems) {
            rows.add(item.isHeader ? "[" + item.headerText + "]" : item.key);
        }
        // The header for three days back is its full weekday name in the default locale.
        String weekday = new java.text.SimpleDateFormat("EEEE").format(today - 3 * DAY);
        // Newest first within each day: "new" comes before any header, y1 (23:59:59) before y2
        // (00:00:01), and old before older by half a second.
        assertEquals(Arrays.asList("new", "[Earlier today]", "midnight", "[Yesterday]", "y1", "y2",
                "[" + weekday + "]", "old", "older"), rows);
    }
}
