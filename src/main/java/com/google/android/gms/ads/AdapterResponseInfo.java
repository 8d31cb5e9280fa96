package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.et;
import com.google.android.gms.internal.ads.vt;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class AdapterResponseInfo {
    private final vt a;
    private final AdError b;

    /**
     * A null response gives null rather than an object, so callers must check.
     */
    public static AdapterResponseInfo a(vt response) {
        return response != null ? new AdapterResponseInfo(response) : null;
    }

    private AdapterResponseInfo(vt response) {
        this.a = response;
        et cause = response.c;
        // The et cause is converted through b(); with no cause the error stays null.
        this.b = cause == null ? null : cause.b();
    }

    @RecentlyNonNull
    public final JSONObject a() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Adapter", this.a.a);
        json.put("Latency", this.a.b);
        JSONObject credentials = new JSONObject();
        // Every entry of d is copied into "Credentials"; keys are cast to String, so any other key
        // type throws ClassCastException.
        Iterator iterator = this.a.d.keySet().iterator();
        while (iterator.hasNext())
        {
            String key = (String)iterator.next();
            credentials.put(key, this.a.d.get(key));
        }
        json.put("Credentials", credentials);
        if (this.b == null) {
            // A missing error is written as the string "null", matching AdError.e().
            json.put("Ad Error", "null");
        } else {
            json.put("Ad Error", this.b.e());
        }
        return json;
    }

    @Override
    @RecentlyNonNull
    public final String toString() {
        String result;
        try {
            result = a().toString(2);
        } catch (JSONException e) {
            result = "Error forming toString output.";
        }
        return result;
    }
}
