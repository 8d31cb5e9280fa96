package com.example.ioslauncher.widget;

import android.os.Process;
import android.os.UserHandle;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders widget entries: the current user's first, then by label using locale collation, then
 * smaller area, then smaller spanY. A 4x1 and a 2x2 both cover 4 cells, so the 4x1 comes first.
 */
public class WidgetEntryComparator implements Comparator<WidgetEntry> {
    private final UserHandle userHandle = Process.myUserHandle();
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(WidgetEntry lhs, WidgetEntry rhs) {
        boolean lw = !userHandle.equals(lhs.user);
        boolean rw = !userHandle.equals(rhs.user);

        // This decides the order only when exactly one of the two entries belongs to another user.
        if (lw ^ rw) {
            if (!lw) return -1;
            else return 1;
        }
        // 1. İsim Kontrolü
        int result = collator.compare(lhs.label, rhs.label);
        if (result != 0) {
            return result;
        }

        // 2. Boyut Kontrolü (Küçükten Büyüğe)
        int sizeL = lhs.spanX * lhs.spanY;
        int sizeR = rhs.spanX * rhs.spanY;

        if (sizeL == sizeR) {
            // Alanlar eşitse boyu kısa olan önce gelsin
            return Integer.compare(lhs.spanY, rhs.spanY);
        }

        return Integer.compare(sizeL, sizeR);
    }
}
