/* Stand-in for Google Play services' GoogleCloudMessaging, which no registry serves: the scope name alone. */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
