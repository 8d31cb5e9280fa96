package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.et;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Immutable error holding a code, message, domain and an optional cause of the same type.
 */
public class AdError {
    private final int a;

    private final String b;

    private final String c;
    private final AdError d;

    public AdError(int code, @RecentlyNonNull String message, @RecentlyNonNull String domain, AdError cause) { this.a = code; this.b = message; this.c = domain; this.d = cause; }

    public AdError(int code, @RecentlyNonNull String message, @RecentlyNonNull String domain)
    { this(code, message, domain, null); }

    /**
     * Only one level of cause is carried into et; the cause's own cause is passed as null.
     */
    public final et d() {
        AdError cause;
        et nullInternalError;
        if (this.d == null) {
            nullInternalError = null;
        } else {
            cause = this.d;
            nullInternalError = new et(cause.a, cause.b, cause.c, null, null);
        }
        return  new et(this.a, this.b, this.c, nullInternalError, null);
    }


    public int a() {
        return this.a;
    }

    /**
     * b() returns the domain and c() the message, not in field order.
     */
    public String b() {
        return this.c;
    }

    public String c() {
        return this.b;
    }

    @RecentlyNonNull
    public JSONObject e() throws JSONException {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("Code", this.a);
        jsonobject.put("Message", this.b);
        jsonobject.put("Domain", this.c);
        // A missing cause is written as the string "null", not JSON null; nested causes recurse
        // through e().
        if (this.d == null) {
            jsonobject.put("Cause", "null");
        } else {
            jsonobject.put("Cause", this.d.e());
        }
        return jsonobject;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        String result;
        try {
            // Indented by 2 spaces; a JSON failure gives a fixed message instead of throwing.
            result = e().toString(2);
        } catch (JSONException e) {
            result = "Error forming toString output.";
        }
        return result;
    }
}
