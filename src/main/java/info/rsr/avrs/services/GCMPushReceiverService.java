/*
 * Turns any incoming push into a stored flag, "y" under isNotificationReceived in the default
 * preferences. The sender and payload are ignored, and apply saves without blocking.
 */
package info.rsr.avrs.services;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GcmListenerService;

public class GCMPushReceiverService extends GcmListenerService {

    // A pushed message means new notifications: NotificationsFragment reloads them on its next opening
    @Override
    public void onMessageReceived(String from, Bundle data) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("isNotificationReceived", "y").apply();
    }
}
