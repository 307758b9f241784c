/*
 * Stand-in for Google Play services' InstanceID, which no registry serves: it makes this install's
 * registration token itself and keeps it in the app's private preferences, so that each call gives the
 * same token and another install another.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class InstanceID {

    private final SharedPreferences store;

    private InstanceID(SharedPreferences store) {
        this.store = store;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getSharedPreferences("instance_id", Context.MODE_PRIVATE));
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) {
        String id = store.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString("id", id).commit();
        }
        // The token is built locally from the sender, the scope and the stored id, unlike Play
        // services, whose getToken fetches it from Google's servers.
        return authorizedEntity + ":" + scope + ":" + id;
    }
}
