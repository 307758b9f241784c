/*
 * An alert with a title, a message and a single OK button.
 */
package info.rsr.avrs.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context, int themeResId, String title, String message) {
        super(context, themeResId);
        setTitle(title);
        setMessage(message);
        // A null listener means OK only dismisses the dialog; the cast selects the listener
        // overload of setButton.
        setButton(BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
    }
}
