/*
 * Describes the active network as short text, its type name plus connected or disconnected, such
 * as "WIFI connected". When the connectivity service reports no active network, it gives "none".
 */
package com.calvodor.android.lps.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * The active network's type and whether it is connected, or "none".
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return "none";
        }
        return info.getTypeName() + (info.isConnected() ? " connected" : " disconnected");
    }
}
