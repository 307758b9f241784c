/*
 * Reports whether the device has a connected network.
 */
package info.rsr.avrs.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the info is null, so this answers false when offline, which is
        // what AppTest.goOffline arranges.
        return network != null && network.isConnected();
    }
}
