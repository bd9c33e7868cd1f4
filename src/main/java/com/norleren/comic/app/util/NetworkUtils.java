package com.norleren.comic.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkUtils {

    /**
     * 判断WIFI网络是否可用<br>
     * <p>需要  &lt;uses-permission android:name=&quot;android.permission.ACCESS_NETWORK_STATE&quot; /&gt;</p>
     *
     * @param context {@link Context}
     * @return {@code true}: 可用<br> {@code false}: 不可用
     */
    public static boolean isWifiConnected(Context context) {
        // A null ConnectivityManager or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo actNetInfo = cm.getActiveNetworkInfo();
        // Only the type of the active network is checked, not whether it is connected.
        return (actNetInfo != null && actNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

  /**
   * 判断网络是否可用<br>
   * <p>Must hold permission {@code ACCESS_NETWORK_STATE}</p>
   *
   * @param context {@link Context}
   * @return {@code true}: 可用<br>{@code false}: 不可用
   */
  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null) return false;
    // Requires an active network that reports itself connected. A connecting network gives false.
    NetworkInfo info = cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
