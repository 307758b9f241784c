/*
 * Fetches a Google Cloud Messaging token on the IntentService's worker thread, saves it under
 * fcm_token in the default SharedPreferences, and reports the outcome with a local broadcast.
 * Receivers registered with LocalBroadcastManager get either RegistrationSuccess, which carries
 * the token extra, or RegistrationError, which has no extras.
 */
package info.rsr.avrs.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import info.rsr.avrs.R;

public class GCMRegistrationIntentService extends IntentService {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;



    public GCMRegistrationIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        registerToken();
    }

    private void registerToken() {
        Intent registrationComplete;
        try {

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor=prefs.edit();

            InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
            // getToken makes a blocking network call, which is why it runs in onHandleIntent
            // rather than on the main thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
            GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.w("GCMRegIntentService", "token:" + token);
            registrationComplete = new Intent("RegistrationSuccess");
            registrationComplete.putExtra("token", token);

            prefsEditor.putString("fcm_token", token);
            prefsEditor.commit();
        } catch (Exception e) {
            Log.w("GCMRegIntentService", "Registration error");
            registrationComplete = new Intent("RegistrationError");
        }
        // Both the try and catch paths assign registrationComplete, so exactly one broadcast is
        // sent for each handled intent.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }



}
