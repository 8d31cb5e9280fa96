package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.AdErrorParcel;
import com.google.android.gms.internal.ads.AdapterResponseParcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class AdapterResponseInfo {
    private final AdapterResponseParcel response;
    private final AdError adError;

    /**
     * A null response gives null rather than an object, so callers must check.
     */
    public static AdapterResponseInfo fromParcel(AdapterResponseParcel response) {
        return response != null ? new AdapterResponseInfo(response) : null;
    }

    private AdapterResponseInfo(AdapterResponseParcel response) {
        this.response = response;
        AdErrorParcel errorParcel = response.adError;
        // The parcel's error is converted through toAdError(); with no error the error stays null.
        this.adError = errorParcel == null ? null : errorParcel.toAdError();
    }

    @RecentlyNonNull
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Adapter", this.response.adapterClassName);
        json.put("Latency", this.response.latencyMillis);
        JSONObject credentials = new JSONObject();
        // Every credential is copied into "Credentials"; keys are cast to String, so any other key
        // type throws ClassCastException.
        Iterator iterator = this.response.credentials.keySet().iterator();
        while (iterator.hasNext())
        {
            String key = (String)iterator.next();
            credentials.put(key, this.response.credentials.get(key));
        }
        json.put("Credentials", credentials);
        if (this.adError == null) {
            // A missing error is written as the string "null", matching AdError.toJson().
            json.put("Ad Error", "null");
        } else {
            json.put("Ad Error", this.adError.toJson());
        }
        return json;
    }

    @Override
    @RecentlyNonNull
    public final String toString() {
        String result;
        try {
            result = toJson().toString(2);
        } catch (JSONException e) {
            result = "Error forming toString output.";
        }
        return result;
    }
}
