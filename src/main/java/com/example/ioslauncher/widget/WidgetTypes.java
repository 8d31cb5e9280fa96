/*
 * Defines string keys and Integer ids for six built-in widget types and builds ToggleItem entries
 * from them. widgetKeysByType pairs each id with its key. createWidgetInfos walks those pairs to
 * make one visible entry per type except weather, and createWidgetInfo makes a single entry for a
 * given id with the visibility passed in. Each entry holds the id, a localized title, the key and
 * an icon bitmap decoded from resources on every call.
 */
package com.example.ioslauncher.widget;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.example.ioslauncher.model.ToggleItem;
import com.zonex.ioslauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WidgetTypes {

    public static String weatherWidgetKey = "widget_weather";
    public static String favoriteWidgetKey = "widget_favorite";
    public static String suggestionWidgetKey = "widget_suggestion";
    public static String calendarWidgetKey = "widget_calendar";
    public static String batteryWidgetKey = "widget_battery";
    public static String clockWidgetKey = "widget_clock";

    /**
     * The ids 0 to 5 are the keys of widgetKeysByType and the first argument of each ToggleItem
     * built here.
     */
    public static final Integer clockTypeId = 0;
    public static final Integer batteryTypeId = 1;
    public static final Integer suggestionTypeId = 2;
    public static final Integer favoriteTypeId = 3;
    public static final Integer calendarTypeId = 4;
    public static final Integer weatherTypeId = 5;

    /**
     * Builds a new HashMap on each call, so callers may change it without affecting later calls.
     */
    public static Map<Integer,String> widgetKeysByType(){

        Map<Integer,String> widgetKeyMap = new HashMap<>();

        widgetKeyMap.put(clockTypeId,clockWidgetKey);
        widgetKeyMap.put(batteryTypeId,batteryWidgetKey);
        widgetKeyMap.put(suggestionTypeId,suggestionWidgetKey);
        widgetKeyMap.put(favoriteTypeId,favoriteWidgetKey);
        widgetKeyMap.put(calendarTypeId,calendarWidgetKey);
        widgetKeyMap.put(weatherTypeId,weatherWidgetKey);

        return widgetKeyMap;
    }

    /**
     * Builds one entry per type that has a widget (weather has none), all marked visible. The
     * result order follows HashMap key iteration, not the order of the puts.
     */
    public static ArrayList<ToggleItem> createWidgetInfos(Context context){

        Map<Integer,String> widgetKeys = widgetKeysByType();

        ArrayList<ToggleItem> widgetInfos = new ArrayList<>();

        // Weather's id 5 matches none of the branches below, so it gets no entry.
        for (Integer typeId : widgetKeys.keySet()) {

            // typeId is the same Integer object that was stored as a key, so == matches here.
            if (typeId == clockTypeId){
                widgetInfos.add(new ToggleItem(clockTypeId.intValue(),context.getString(R.string.clock),clockWidgetKey, BitmapFactory.decodeResource(context.getResources(), R.drawable.clock_icon),true));
            } else if (typeId == batteryTypeId){
                widgetInfos.add(new ToggleItem(batteryTypeId.intValue(),context.getString(R.string.battery),batteryWidgetKey, BitmapFactory.decodeResource(context.getResources(), R.drawable.battery_icon),true));
            }else if (typeId == suggestionTypeId){
                widgetInfos.add(new ToggleItem(suggestionTypeId.intValue(),context.getString(R.string.suggestions),suggestionWidgetKey, BitmapFactory.decodeResource(context.getResources(), R.drawable.siri_icon),true));
            }else if (typeId == favoriteTypeId){
                widgetInfos.add(new ToggleItem(favoriteTypeId.intValue(),context.getString(R.string.favorites),favoriteWidgetKey, BitmapFactory.decodeResource(context.getResources(), R.drawable.favorite_icon),true));
            }else if (typeId == calendarTypeId){
                widgetInfos.add(new ToggleItem(calendarTypeId.intValue(),context.getString(R.string.calendar),calendarWidgetKey, BitmapFactory.decodeResource(context.getResources(), R.drawable.calendar_icon),true));
            }
        }


        return widgetInfos;

    }

    /**
     * widgetTypeId is an int, so each comparison unboxes the constant and compares values rather
     * than object identity.
     */
    public static ToggleItem createWidgetInfo(Context context,int widgetTypeId,boolean isVisible){

        if (widgetTypeId == clockTypeId){
           return new ToggleItem(clockTypeId,context.getString(R.string.clock),clockWidgetKey, BitmapFactory.decodeResource(context.getResources(), R.drawable.clock_icon),isVisible);
        } else if (widgetTypeId == batteryTypeId){
            return new ToggleItem(batteryTypeId,context.getString(R.string.battery),batteryWidgetKey, BitmapFactory.decodeResource(context.getResources(), R.drawable.battery_icon),isVisible);
        }else if (widgetTypeId == suggestionTypeId){
            return new ToggleItem(suggestionTypeId,context.getString(R.string.suggestions),suggestionWidgetKey, BitmapFactory.decodeResource(context.getResources(), R.drawable.siri_icon),isVisible);
        }else if (widgetTypeId == favoriteTypeId){
            return new ToggleItem(favoriteTypeId,context.getString(R.string.favorites),favoriteWidgetKey, BitmapFactory.decodeResource(context.getResources(), R.drawable.favorite_icon),isVisible);
        }else if (widgetTypeId == calendarTypeId){
            return new ToggleItem(calendarTypeId,context.getString(R.string.calendar),calendarWidgetKey, BitmapFactory.decodeResource(context.getResources(), R.drawable.calendar_icon),isVisible);
        }else{
            // Any id without a branch, including weather's 5 or a negative number, ends here as a
            // clock entry with clockTypeId. For example, createWidgetInfo(context, 5, false)
            // returns an invisible clock entry.
            return new ToggleItem(clockTypeId,context.getString(R.string.clock),clockWidgetKey, BitmapFactory.decodeResource(context.getResources(), R.drawable.clock_icon),isVisible);
        }
    }
}
