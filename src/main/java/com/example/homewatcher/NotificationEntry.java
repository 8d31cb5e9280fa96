/*
 * Carries one notification across process boundaries as a Parcelable. writeToParcel flattens the
 * five fields, and CREATOR rebuilds an entry through the protected Parcel constructor, while the
 * public constructor takes the listener's values directly.
 */
package com.example.homewatcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One status-bar notification as the listener service sends it to the lock; the key (tag + id +
 * package) is what open and delete send back.
 */
public class NotificationEntry implements Parcelable {
    String key;
    String packageName;
    String title;
    String text;
    long postTime;

    /**
     * postTime is a boxed Long that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public NotificationEntry(String key, String packageName, String title, String text, Long postTime) {
        this.key = key;
        this.packageName = packageName;
        this.title = title;
        this.text = text;
        this.postTime = postTime;
    }

    /**
     * Must read in exactly the order writeToParcel writes: four strings, then the long. Any
     * mismatch shifts every later field.
     */
    protected NotificationEntry(Parcel in) {
        key = in.readString();
        packageName = in.readString();
        title = in.readString();
        text = in.readString();
        postTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(text);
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
            // The returned array holds size nulls, which the Parcelable machinery fills in.
            return new NotificationEntry[size];
        }
    };
}
