package com.example.homewatcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One status-bar notification as the listener service sends it to the lock: title holds the key
 * (tag + id + package) that open and delete send back, body the notification's title, detail its
 * text.
 */
public class NotificationEntry implements Parcelable {
    String title;
    String packageName;
    String body;
    String detail;
    long postTime;

    public NotificationEntry(String key, String packageName, String title, String text, Long postTime) {
        this.title = key;
        this.packageName = packageName;
        this.body = title;
        this.detail = text;
        this.postTime = postTime;
    }

    protected NotificationEntry(Parcel in) {
        title = in.readString();
        packageName = in.readString();
        body = in.readString();
        detail = in.readString();
        postTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeString(body);
        dest.writeString(detail);
        dest.writeLong(postTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationEntry> CREATOR = new Creator<NotificationEntry>() {
        @Override
        public NotificationEntry createFromParcel(Parcel in) {
            return new NotificationEntry(in);
        }

        @Override
        public NotificationEntry[] newArray(int size) {
            return new NotificationEntry[size];
        }
    };
}
