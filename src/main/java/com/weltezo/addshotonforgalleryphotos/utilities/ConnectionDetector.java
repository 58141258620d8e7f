/*
 * Reports connectivity: check_internet returns true only when the context and the connectivity
 * service are present and the active network says it is connected; every other case returns false.
 */
package com.weltezo.addshotonforgalleryphotos.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    public ConnectionDetector() {
    }

    public boolean check_internet(Context context) {
        if (context == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
