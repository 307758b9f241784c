/*
 * A test that starts whichever activity the manifest marks as launcher, runs it through its whole
 * lifecycle, and prints the text a user would see.
 */
package info.rsr.avrs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: launches the manifest's launcher activity against the service stand-in and prints what the screen shows. */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("info.rsr.avrs");
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Screen of " + launch.getComponent().getShortClassName() + ":");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and prints each TextView, buttons and edit fields included,
     * that is shown, at least partly on screen and not empty. A view that isn't a group skips the
     * loop through its instanceof test.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
