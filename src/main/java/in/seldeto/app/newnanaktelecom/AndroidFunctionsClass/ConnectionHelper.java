package in.seldeto.app.newnanaktelecom.AndroidFunctionsClass;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionHelper {

    /**
     * Returns true when the active network is connected; false when there is none.
     */
    public static boolean checkInternetConnection(ConnectivityManager conMgr) {
        NetworkInfo networkInfo = conMgr != null ? conMgr.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }
}
