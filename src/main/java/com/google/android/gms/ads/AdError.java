/*
 * Holds an ad error's code, message, domain and an optional cause. It renders the error as an
 * AdErrorParcel, as a JSONObject, or for toString as that JSON indented by two spaces. The JSON
 * form nests the whole cause chain through recursion, while the parcel form keeps only the direct
 * cause.
 */
package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.AdErrorParcel;

import org.json.JSONException;
import org.json.JSONObject;

public class AdError {
    private final int code;

    private final String message;

    private final String domain;
    /**
     * Optional, and the three-argument constructor leaves it null.
     */
    private final AdError cause;

    public AdError(int code, @RecentlyNonNull String message, @RecentlyNonNull String domain, AdError cause) { this.code = code; this.message = message; this.domain = domain; this.cause = cause; }

    public AdError(int code, @RecentlyNonNull String message, @RecentlyNonNull String domain)
    { this(code, message, domain, null); }

    /**
     * Only one level of cause is carried into the parcel; the cause's own cause is passed as null.
     */
    public final AdErrorParcel toAdErrorParcel() {
        AdError cause;
        AdErrorParcel causeParcel;
        if (this.cause == null) {
            causeParcel = null;
        } else {
            cause = this.cause;
            causeParcel = new AdErrorParcel(cause.code, cause.message, cause.domain, null, null);
        }
        // The last AdErrorParcel argument is passed as null both here and for the cause parcel.
        return  new AdErrorParcel(this.code, this.message, this.domain, causeParcel, null);
    }


    public int getCode() {
        return this.code;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getMessage() {
        return this.message;
    }

    @RecentlyNonNull
    public JSONObject toJson() throws JSONException {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("Code", this.code);
        jsonobject.put("Message", this.message);
        jsonobject.put("Domain", this.domain);
        // A missing cause is written as the string "null", not JSON null; nested causes recurse
        // through toJson().
        if (this.cause == null) {
            jsonobject.put("Cause", "null");
        } else {
            jsonobject.put("Cause", this.cause.toJson());
        }
        return jsonobject;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        String result;
        try {
            // Indents by 2 spaces per level, so each nested cause prints one level deeper than its
            // parent.
            result = toJson().toString(2);
        } catch (JSONException e) {
            // A JSONException from toJson is turned into this fixed message instead of being
            // thrown.
            result = "Error forming toString output.";
        }
        return result;
    }
}
