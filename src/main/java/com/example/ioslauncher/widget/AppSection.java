package com.example.ioslauncher.widget;

import java.util.ArrayList;

/**
 * Groups an app's header with its widget entries. toString gives "title:count".
 */
public class AppSection {
    public final  AppHeader header;
    public final  ArrayList<WidgetEntry> widgets;
    public String label;

    public AppSection(AppHeader header, ArrayList<WidgetEntry> widgets) {
        this.header = header;
        this.widgets = widgets;
    }

    @Override
    public String toString() {
        return header.title + ":" + widgets.size();
    }
}
