package com.example.homewatcher.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The mobile network's name as the status bar shows it; "" when there is none (no SIM).
 */
public class CarrierHelper {
    public String getCarrierName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
