/*
 * Answers any broadcast it is registered for by checking the current network and sending a local
 * broadcast with NETWORK_AVAILABLE_ACTION and a boolean IS_NETWORK_AVAILABLE extra. Components
 * listening on LocalBroadcastManager for that action get the result.
 */
package pe.elmelix.mineral.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    public static final String NETWORK_AVAILABLE_ACTION = "pe.elmelix.embarque.NetworkAvailable";
    public static final String IS_NETWORK_AVAILABLE = "isNetworkAvailable";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(NETWORK_AVAILABLE_ACTION);
        intent1.putExtra(IS_NETWORK_AVAILABLE, isConnectedToInternet(context));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
    }

    /**
     * Returns false for a null context, no active network, a network that is not connected, or any
     * exception (which is logged). It checks only the link state; it does not reach the internet.
     */
    private boolean isConnectedToInternet(Context context) {
        boolean isConnectedToInternet = false;
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {
                    isConnectedToInternet = true;
                }
            }

        } catch (Exception ex) {
            Log.e(NetworkStateChangeReceiver.class.getName(), ex.getMessage());
            ex.printStackTrace();
        }

        return isConnectedToInternet;
    }
}
