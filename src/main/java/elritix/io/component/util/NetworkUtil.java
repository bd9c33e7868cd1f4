package elritix.io.component.util;

import android.content.Context;

import com.norleren.comic.app.util.NetworkUtils;

/**
 * Network state checks of the component module; the logic lives in the app's NetworkUtils.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * True when there is an active network that reports itself connected. Needs the
     * ACCESS_NETWORK_STATE permission.
     */
    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }
}
