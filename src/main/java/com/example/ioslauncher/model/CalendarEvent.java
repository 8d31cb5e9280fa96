/*
 * An immutable value holding an event's id, colour, title and time text; every field is set once
 * in the constructor and only read through the getters.
 */
package com.example.ioslauncher.model;

/**
 * One upcoming calendar event as the calendar card shows it.
 */
public class CalendarEvent {
    private final int id;
    private final int color;
    private final CharSequence title;
    private final CharSequence time;

    public CalendarEvent(int id, int color, CharSequence title, CharSequence time) {
        this.id = id;
        this.color = color;
        this.title = title;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getTime() {
        return time;
    }
}
