/*
 * Robolectric tests for push registration and font loading. The first test catches the service
 * intent that MainActivity starts. It runs GCMRegistrationIntentService twice with that intent and
 * listens for the local "RegistrationSuccess" broadcasts. It then checks that one token was stored
 * under fcm_token and broadcast each time. The second test checks that a font asset that doesn't
 * exist loads as null.
 */
package info.rsr.avrs.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import info.rsr.avrs.AppTest;
import info.rsr.avrs.activity.MainActivity;
import info.rsr.avrs.other.TypefaceCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class PushTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mainActivityRegistersAndTheTokenIsStoredAndBroadcast() {
        final List<String> tokens = new ArrayList<>();
        // The receiver is registered before any service runs, so that both broadcasts are
        // collected.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tokens.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("RegistrationSuccess"));
        // Robolectric only records started services, so the test takes MainActivity's intent and
        // runs the service by hand.
        Intent started = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedService();
        Robolectric.buildIntentService(GCMRegistrationIntentService.class, started).create().handleIntent();
        // The second run must reuse the stored instance id, so both broadcasts carry the same
        // token.
        Robolectric.buildIntentService(GCMRegistrationIntentService.class, started).create().handleIntent();
        // LocalBroadcastManager delivers through the main looper, so the receiver sees nothing
        // until it is idled.
        ShadowLooper.idleMainLooper();

        String token = PreferenceManager.getDefaultSharedPreferences(context).getString("fcm_token", "");
        // The token is the sender, the scope and the instance id joined by colons, so only its
        // prefix is fixed.
        assertTrue(token.startsWith("100000000001:GCM:"));
        assertEquals(List.of(token, token), tokens);
    }

    @Test
    public void typefaceCacheGivesNullForAMissingFile() {
        assertNull(TypefaceCache.loadTypeface("fonts/missing.ttf", context));
    }
}
