package com.example.ioslauncher.widget;

import com.example.ioslauncher.i2.FolderInfo;
import com.example.ioslauncher.i2.WidgetEntry;

import java.util.ArrayList;

/**
 * Groups a folder with its entries. toString gives "title:count".
 */
public class AppSection {
    public final  FolderInfo folder;
    public final  ArrayList<WidgetEntry> apps;
    public String label;

    public AppSection(FolderInfo folder, ArrayList<WidgetEntry> apps) {
        this.folder = folder;
        this.apps = apps;
    }

    @Override
    public String toString() {
        return folder.title + ":" + apps.size();
    }
}
