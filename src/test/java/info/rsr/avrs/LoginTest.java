/*
 * Tests login and logout through the real screens. A correct password logs in and saves the
 * agent's details, and a wrong one is refused. Logout asks first, then clears the saved details
 * and the stored notifications.
 */
package info.rsr.avrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.rsr.avrs.activity.LoginActivity;
import info.rsr.avrs.activity.MainActivity;
import info.rsr.avrs.activity.WebViewActivity;
import info.rsr.avrs.database.NotificationDatabase;
import info.rsr.avrs.model.NotificationItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {

    /**
     * This is the same preferences file LoginActivity writes and logout clears.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void logsInWithTheRightPasswordOnly() throws Exception {
        Intent main = logIn("Ravi", "ravi@mail.example");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Ravi", prefs.getString("user_name", ""));
        // "1" is the id the service gave the only agent signed up in this test.
        assertEquals("1", prefs.getString("agentId", ""));
        assertTrue(prefs.getBoolean("isLoginSucess", false) && prefs.getBoolean("isInitialLoad", false));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the password is typed, because the email field is refilled from the email the
        // previous login saved.
        type(login, R.id.pass_word, "guess");
        login.findViewById(R.id.submit).performClick();
        waitFor(() -> "Wrong email or password".equals(customToastText()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void logsOutAfterConfirming() throws Exception {
        logIn("Ravi", "ravi@mail.example");
        NotificationDatabase database = new NotificationDatabase(RuntimeEnvironment.getApplication());
        // An empty notification is stored so that logout has something to delete.
        database.insertNotification(new NotificationItem());
        WebViewActivity map = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("frame_id", "http://maps.example/ProjectMap.aspx?project=1")).setup().get();

        shadowOf(map).clickMenuItem(R.id.action_logout);
        // The negative button cancels, leaving the map screen open and the agent logged in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(map.isFinishing());

        shadowOf(map).clickMenuItem(R.id.action_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(map::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        // The "x" default shows the key now holds an empty string rather than being absent;
        // likewise isInitialLoad was stored as false.
        assertEquals("", prefs.getString("user_name", "x"));
        assertFalse(prefs.getBoolean("isInitialLoad", true));
        assertEquals(0, database.getAllNotifications().size());
    }
}
