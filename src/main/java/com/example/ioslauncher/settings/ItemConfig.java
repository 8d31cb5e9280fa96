package com.example.ioslauncher.settings;

import java.io.IOException;

import c.b.d.a.a_2;
import c.b.d.a.b_2;
import c.b.d.a.c_2;

public final class ItemConfig extends c_2 {
    public int kind;
    public int left;
    public int top;
    public int width;
    public int height;
    public int zOrder;
    public String title;
    public String iconName;
    public String url;
    public int scale;
    public int alpha;
    public int flags;

    /**
     * Volatile so a thread that sees a non-null value also sees the finished array. Every caller
     * gets the same zero-length instance.
     */
    private static volatile ItemConfig[] _emptyArray;
    public static ItemConfig[] defaultArray(){
        if(_emptyArray == null){
            synchronized (b_2.a){
                if(_emptyArray == null)
                    _emptyArray = new ItemConfig[0];
            }
        }
        return _emptyArray;
    }

    public ItemConfig(){
        reset();
    }

    /**
     * scale and alpha start at 1, not 0. The skip checks in both methods below compare against
     * these same values, so the two must change together.
     */
    public ItemConfig reset() {
        kind = 0;
        left = 0;
        top = 0;
        width = 0;
        height = 0;
        zOrder = 0;
        title = "";
        iconName = "";
        url = "";
        scale = 1;
        alpha = 1;
        flags = 0;
        a = -1;
        return this;
    }

    // Only fields that differ from their defaults are counted and written.
    @Override
    protected int a() {
        // Keep these conditions identical to the ones in a(a_2), so what is counted matches what
        // is written.
        int size = super.a();
        if (kind != 0) {
            size += a_2.c(1, kind);
        }
        if (left != 0) {
            size += a_2.c(2, left);
        }
        if (top != 0) {
            size += a_2.c(3, top);
        }
        if (width != 0) {
            size += a_2.c(4, width);
        }
        if (height != 0) {
            size += a_2.c(5, height);
        }
        if (zOrder != 0) {
            size += a_2.c(6, zOrder);
        }
        // equals("") throws on null, so title, iconName and url must never be null. reset() sets
        // them to empty strings.
        if (!title.equals(""))
            size += a_2.b(7, title);

        if (!iconName.equals(""))
            size += a_2.b(8, iconName);

        if (!url.equals(""))
            size += a_2.b(9, url);

        // A value of 1 is the default for scale and alpha, so it is left out.
        if (scale != 1) {
            size += a_2.c(10, scale);
        }
        if (alpha != 1) {
            size += a_2.c(11, alpha);
        }
        if (flags != 0) {
            size += a_2.c(12, flags);
        }
        return size;
    }

    @Override
    public void a(a_2 output) throws IOException {
        if (kind != 0) {
            output.a(1, kind);
        }
        if (left != 0) {
            output.a(2, left);
        }
        if (top != 0) {
            output.a(3, top);
        }
        if (width != 0) {
            output.a(4, width);
        }
        if (height != 0) {
            output.a(5, height);
        }
        if (zOrder != 0) {
            output.a(6, zOrder);
        }
        if (!title.equals("")) {
            output.a(7, title);
        }

        if (!iconName.equals("")) {
            output.a(8, iconName);
        }

        if (!url.equals("")) {
            output.a(9, url);
        }

        if (scale != 1) {
            output.a(10, scale);
        }
        if (alpha != 1) {
            output.a(11, alpha);
        }
        if (flags != 0) {
            output.a(12, flags);
        }
        // Runs after field 12, so anything it writes follows every field here.
        super.a(output);
    }
}
