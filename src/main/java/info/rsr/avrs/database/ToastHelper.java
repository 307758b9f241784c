/*
 * Shows the given text as a long-duration Toast on the given context with one static call.
 */
package info.rsr.avrs.database;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
