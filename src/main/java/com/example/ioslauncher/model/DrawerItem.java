package com.example.ioslauncher.model;

/**
 * One row of the settings drawer: a title and a drawable resource id.
 */
public class DrawerItem {
    private String title;
    private int icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
