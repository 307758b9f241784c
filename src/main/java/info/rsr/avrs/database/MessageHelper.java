/*
 * Shows a message as a toast by handing it to ToastHelper.showToast.
 */
package info.rsr.avrs.database;

import android.content.Context;

public class MessageHelper {
    public static void showMessage(Context context, String message) {
        ToastHelper.showToast(context, message);
    }
}
