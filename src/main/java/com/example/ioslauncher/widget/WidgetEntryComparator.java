/*
 * Sorts widget entries for display: entries of the current user come before those of other users,
 * then entries sort by label using the default locale's Collator, then by area with smaller first,
 * and finally by height.
 */
package com.example.ioslauncher.widget;

import android.os.Process;
import android.os.UserHandle;

import java.text.Collator;
import java.util.Comparator;

public class WidgetEntryComparator implements Comparator<WidgetEntry> {
    private final UserHandle userHandle = Process.myUserHandle();
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(WidgetEntry lhs, WidgetEntry rhs) {
        boolean lhsOtherUser = !userHandle.equals(lhs.user);
        boolean rhsOtherUser = !userHandle.equals(rhs.user);

        // XOR is true only when exactly one entry belongs to another user, and the current user's
        // entry then sorts first.
        if (lhsOtherUser ^ rhsOtherUser) {
            if (!lhsOtherUser) return -1;
            else return 1;
        }
        // By label.
        int result = collator.compare(lhs.label, rhs.label);
        if (result != 0) {
            return result;
        }

        // Then by size, smaller first.
        int sizeL = lhs.spanX * lhs.spanY;
        int sizeR = rhs.spanX * rhs.spanY;

        // For example, 2x1 and 1x2 both have an area of 2, so spanY puts 2x1 first; likewise 4x1
        // comes before 2x2.
        if (sizeL == sizeR) {
            // Of equal areas the shorter comes first.
            return Integer.compare(lhs.spanY, rhs.spanY);
        }

        return Integer.compare(sizeL, sizeR);
    }
}
