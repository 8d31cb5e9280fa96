/*
 * Runs the launcher and the widget edit screen together. The launcher is started first, so it is
 * already running when the edit screen stores its result on pause and rebuilds its page. Edits go
 * through the switch and through ItemTouchCallback.onMove/onSwiped, called directly rather than by
 * gesture. Every lookup of a view holder depends on a layout pass after the adapter changes. A
 * fresh edit screen then checks that the stored string is read back.
 */
package com.example.ioslauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.ioslauncher.IOSLauncher;
import com.example.ioslauncher.widget.touch.ItemTouchCallback;
import com.example.launcher.Prefs;
import com.suke.widget.SwitchButton;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 4 job 2: the edit screen reorders and switches widgets, stores the choice and the
 * launcher's widget page follows.
 */
@RunWith(RobolectricTestRunner.class)
public class EditWidgetHomeActivityTest {

    @Test
    public void reorderAndSwitchOffAreStoredAndTheLauncherRebuildsItsPage() {
        IOSLauncher launcher = WidgetPageTest.launch();
        ActivityController<EditWidgetHomeActivity> controller = Robolectric.buildActivity(EditWidgetHomeActivity.class).setup();
        EditWidgetHomeActivity activity = controller.get();
        WidgetPageTest.layout(activity.getWindow().getDecorView());
        RecyclerView list = activity.findViewById(R.id.widget_list);
        // Five rows start in index order: clock, battery, suggestions, favourites, calendar.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.clock), name(list, 0));

        // Battery off with its switch, calendar dragged to the top, suggestions swiped away.
        ((SwitchButton) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_widget_switch)).setChecked(false);
        // The callback is called directly, so no touch events or ItemTouchHelper are needed.
        ItemTouchCallback callback = new ItemTouchCallback(activity);
        // Moving position 4 to 0 gives the order calendar, clock, battery, suggestions,
        // favourites.
        callback.onMove(list, list.findViewHolderForAdapterPosition(4), list.findViewHolderForAdapterPosition(0));
        // Layout rebinds holders to their new positions; without it the lookups below would return
        // stale or null holders.
        WidgetPageTest.layout(activity.getWindow().getDecorView());
        assertEquals(activity.getString(R.string.calendar), name(list, 0));
        // Position 3 now holds suggestions (index 2). The stored "2:0" shows a swipe switches the
        // widget off and keeps its row.
        callback.onSwiped(list.findViewHolderForAdapterPosition(3), ItemTouchHelper.END);

        controller.pause();
        // Each entry is "widgetIndex:1" (on) or "widgetIndex:0" (off), in display order. All five
        // widgets remain listed.
        assertEquals("4:1,0:1,1:0,2:0,3:1", Prefs.getEditAppWidgetItemKey(PrefsHelper.getPrefs(activity)));
        WidgetPageTest.layout(launcher.getWindow().getDecorView());
        LinearLayout page = WidgetPageTest.page(launcher);
        // Three widgets are still on, and the button row is added after them.
        assertEquals(4, page.getChildCount());
        // The calendar card is identified by its event list rather than by its class.
        assertTrue(page.getChildAt(0).findViewById(R.id.calendar_events) != null);
        assertTrue(page.getChildAt(1) instanceof ClockWidget);
        assertTrue(page.getChildAt(2) instanceof FavoriteContactWidget);
        assertTrue(page.getChildAt(3) instanceof ButtonWidget);

        // Opened again, the screen shows the stored order and states.
        EditWidgetHomeActivity again = Robolectric.buildActivity(EditWidgetHomeActivity.class).setup().get();
        WidgetPageTest.layout(again.getWindow().getDecorView());
        RecyclerView list2 = again.findViewById(R.id.widget_list);
        assertEquals(again.getString(R.string.calendar), name(list2, 0));
        // Position 2 is battery after calendar moved to the top, and its stored off state is
        // restored.
        assertFalse(((SwitchButton) list2.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.edit_widget_switch)).isChecked());
    }

    /**
     * Reads a row's name label. The holder at that position must be bound, so a layout pass must
     * come first.
     */
    private static String name(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.edit_widget_name)).getText().toString();
    }
}
