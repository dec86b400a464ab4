/*
 * Sorts the active connection for the diagnostics in three steps: first whether there is a
 * connection at all, then Wi-Fi by network type, then the cellular generation by subtype code.
 */
package com.ralvador.news.util.LDNetDiagnoUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The network facts of the diagnostics: the kind of connection in use. */
public class LDNetUtil {

    /** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for another cellular network, or "NONE" without a connection. */
    @SuppressLint("MissingPermission")
    public static String getNetWorkType(Context context) {
        // A null context, or no connectivity service, leads to "NONE" instead of an exception.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting or has dropped also counts as "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Only Wi-Fi is checked by type. Any other connected type reaches the subtype switch and
        // is named by its subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Subtypes not listed, such as HSDPA, HSUPA, EVDO_A or an unknown code, return "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }
}
