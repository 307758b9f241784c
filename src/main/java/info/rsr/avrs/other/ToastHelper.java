/*
 * Shows short custom toasts built from inflated layouts, one styled for success and one for
 * failure, each placing the given message in its layout's text view.
 */
package info.rsr.avrs.other;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import info.rsr.avrs.R;

public class ToastHelper {


    public static void showSuccessToast(Context context,String message)
    {
        View v = LayoutInflater.from(context).inflate(R.layout.toast_success, null);
        TextView tvMessage = (TextView) v.findViewById(R.id.toast_message);
        tvMessage.setText(message);
        Toast t = new Toast(context);
        t.setDuration(Toast.LENGTH_SHORT);
        t.setView(v);
        // Only the success toast is centered, with a small offset and vertical margin; the fail
        // toast keeps the system's default position.
        t.setGravity(Gravity.CENTER, 1, 16);
        t.setMargin(0, 1);
        t.show();
    }

    public static void showFailToast(Context context,String message)
    {
        View v = LayoutInflater.from(context).inflate(R.layout.toast_fail, null);
        TextView tvMessage = (TextView) v.findViewById(R.id.toast_fail_message);
        tvMessage.setText(message);
        Toast t = new Toast(context);
        t.setDuration(Toast.LENGTH_SHORT);
        t.setView(v);
        t.show();
    }
}
