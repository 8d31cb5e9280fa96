/*
 * Builds the widget page and persists which card types it shows. refresh rebuilds the page: it
 * adds one card per visible ToggleItem from loadWidgetInfos and finally the button card, and
 * battery and calendar cards are registered as blur views as they are built. loadWidgetInfos and
 * saveWidgetInfos read and write the same preference string, so a saved list reloads in the same
 * order. The calendar card queries upcoming instances only when READ_CALENDAR is granted.
 */
package com.example.ioslauncher.widget;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ioslauncher.Launcher;
import com.example.ioslauncher.PrefsHelper;
import com.example.ioslauncher.model.ToggleItem;
import com.example.ioslauncher.model.CalendarEvent;
import com.example.ioslauncher.widget.custom.BlurConstraintLayout;
import com.example.launcher.Prefs;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's widget page: the enabled widgets in their stored order, then the edit and add
 * buttons. The order and on/off state are stored under edit_app_widget_item_key as
 * "typeId:1|0" entries, e.g. "0:1,2:0,1:1"; nothing stored means every type on.
 */
public class WidgetManager {
    private final Launcher launcher;
    private final View view;
    private final LinearLayout container;

    public WidgetManager(Launcher launcher) {
        this.launcher = launcher;
        // Inflated with no parent, so whoever calls getView must attach it.
        this.view = LayoutInflater.from(launcher).inflate(R.layout.widget_page, null);
        this.container = view.findViewById(R.id.widget_container);
        // Built here in the constructor, so the page has its cards before getView is first called.
        refresh();
    }

    public View getView() {
        return view;
    }

    public void refresh() {
        // Dropping the old cards first means each refresh rebuilds from the stored prefs rather
        // than appending.
        container.removeAllViews();
        // The battery and calendar cards call addBlurView on every refresh, so the previous set is
        // cleared before they are rebuilt.
        launcher.clearBlurViews();
        for (ToggleItem info : loadWidgetInfos(launcher)) {
            if (info.visible) {
                addCard(createWidget(info.id));
            }
        }
        // The button card is added last and unconditionally, so it stays below the enabled cards
        // even when every type is off.
        addCard(new ButtonWidget(launcher));
    }

    private void addCard(View card) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every card gets the same bottom margin, which spaces the cards evenly.
        lp.bottomMargin = launcher.getResources().getDimensionPixelSize(R.dimen.widget_card_margin);
        container.addView(card, lp);
    }

    /** Unknown ids fall back to the clock, as in WidgetTypes.createWidgetInfo. */
    private View createWidget(int typeId) {
        if (typeId == WidgetTypes.batteryTypeId) {
            BatteryWidget battery = new BatteryWidget(launcher);
            // Only the battery and calendar cards register as blur views; the other types do not.
            launcher.addBlurView(battery);
            return battery;
        } else if (typeId == WidgetTypes.suggestionTypeId) {
            return new SuggestionsWidget(launcher);
        } else if (typeId == WidgetTypes.favoriteTypeId) {
            return new FavoriteContactWidget(launcher);
        } else if (typeId == WidgetTypes.calendarTypeId) {
            return createCalendarCard();
        }
        return new ClockWidget(launcher);
    }

    /**
     * Upcoming events of the coming week; without READ_CALENDAR a tap on the card's text asks for
     * it (request 16, whose result rebuilds this page).
     */
    private View createCalendarCard() {
        // Inflated against the container with attachToRoot false so the layout's root attributes
        // are read; addCard attaches it later.
        BlurConstraintLayout card = (BlurConstraintLayout) LayoutInflater.from(launcher).inflate(R.layout.calendar_widget, container, false);
        launcher.addBlurView(card);
        TextView emptyText = card.findViewById(R.id.calendar_empty);
        // The click listener is set only in this branch, so with the permission granted the text
        // is just an empty-state label.
        if (!WidgetPermissions.hasCalendarPermission(launcher)) {
            emptyText.setText(R.string.allow_calendar_access);
            emptyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launcher.requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 16);
                }
            });
        } else {
            ArrayList<CalendarEvent> events = loadUpcomingEvents(launcher);
            RecyclerView list = card.findViewById(R.id.calendar_events);
            list.setLayoutManager(new LinearLayoutManager(launcher));
            list.setAdapter(new EventAdapter(launcher, events));
            // The empty text shows only when the query returned no instances in the window.
            emptyText.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
        }
        return card;
    }

    /** The next 4 event instances starting within a week, earliest first. */
    static ArrayList<CalendarEvent> loadUpcomingEvents(Context context) {
        ArrayList<CalendarEvent> events = new ArrayList<>();
        long now = System.currentTimeMillis();
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes its begin and end times as appended path segments, here from now
        // to one week later.
        ContentUris.appendId(uri, now);
        ContentUris.appendId(uri, now + DateUtils.WEEK_IN_MILLIS);
        String[] projection = {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
                CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
                CalendarContract.Instances.DISPLAY_COLOR, CalendarContract.Instances.ALL_DAY};
        // Sorting by BEGIN ascending makes the first four rows read the earliest ones.
        Cursor cursor = context.getContentResolver().query(uri.build(), projection, null, null,
                CalendarContract.Instances.BEGIN + " ASC");
        // query may return null, and the caller then gets an empty list and shows the empty text.
        if (cursor == null) {
            return events;
        }
        // Column indexes follow the projection order (0 event id, 1 title, 2 begin, 3 end, 4
        // colour, 5 all-day), and reading stops after four events even if more rows remain.
        while (events.size() < 4 && cursor.moveToNext()) {
            // All-day events are stored in UTC and have no time of day to show.
            int flags = cursor.getInt(5) == 1 ? DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_UTC
                    : DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY;
            events.add(new CalendarEvent(cursor.getInt(0), cursor.getInt(4), cursor.getString(1),
                    DateUtils.formatDateRange(context, cursor.getLong(2), cursor.getLong(3), flags)));
        }
        cursor.close();
        return events;
    }

    /** Every widget type with its on/off state, in the stored order. */
    public static ArrayList<ToggleItem> loadWidgetInfos(Context context) {
        // An empty value skips parsing and returns the list exactly as WidgetTypes builds it.
        String stored = Prefs.getEditAppWidgetItemKey(PrefsHelper.getPrefs(context));
        if (stored.isEmpty()) {
            return WidgetTypes.createWidgetInfos(context);
        }
        ArrayList<ToggleItem> infos = new ArrayList<>();
        // Each "id:state" entry is split in two; for example "2:0" gives type 2 hidden, and only
        // the exact flag "1" counts as visible.
        for (String entry : stored.split(",")) {
            String[] idAndState = entry.split(":");
            infos.add(WidgetTypes.createWidgetInfo(context, Integer.parseInt(idAndState[0]), "1".equals(idAndState[1])));
        }
        return infos;
    }

    public static void saveWidgetInfos(Context context, List<ToggleItem> infos) {
        StringBuilder stored = new StringBuilder();
        for (ToggleItem info : infos) {
            // The comma goes before every entry but the first, so the string has no trailing
            // separator.
            if (stored.length() > 0) {
                stored.append(',');
            }
            // Entries are written in list order, for example type 0 on and type 2 off give
            // "0:1,2:0", which is the format loadWidgetInfos parses.
            stored.append(info.id).append(':').append(info.visible ? 1 : 0);
        }
        Prefs.setEditAppWidgetItemKey(PrefsHelper.getPrefs(context), stored.toString());
    }
}
