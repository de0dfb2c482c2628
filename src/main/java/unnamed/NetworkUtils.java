package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * True when the active network is connected, or, with orConnecting, still connecting.
     */
    public static boolean isConnected(Context context, boolean orConnecting) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return orConnecting ? info.isConnectedOrConnecting() : info.isConnected();
    }
}
