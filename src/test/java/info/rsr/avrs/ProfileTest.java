/*
 * Robolectric tests for editing the agent's name from the profile page, run against the in-memory
 * agent service. Each test logs in first. editName then opens the main activity on its third page,
 * taps the name, fills the settings dialog and saves it. The tests then wait for the service's
 * answer as a toast and check both the shown name and the stored user_name. One test accepts the
 * change, and the other overwrites the stored key first so that the service refuses it.
 */
package info.rsr.avrs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import info.rsr.avrs.activity.MainActivity;
import info.rsr.avrs.fragment.AgentViews;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class ProfileTest extends AppTest {

    /**
     * These are the app's default preferences, where the tests read user_name and overwrite
     * agent_key.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private void editName(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        AgentViews.nameView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the title makes the test fail early if the click opened some dialog other than
        // the name editor.
        assertEquals("AgentName", ((TextView) dialog.findViewById(R.id.settings_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.settings_edit_text_value)).setText(name);
        dialog.findViewById(R.id.settings_save).performClick();
    }

    @Test
    public void showsTheAgentAndSavesANewName() throws Exception {
        logIn("Kiran", "kiran@mail.example");
        editName("Kiran Rao");
        assertEquals("kiran@mail.example", AgentViews.emailView.getText().toString());
        assertEquals("9876543210", AgentViews.mobileView.getText().toString());
        // The shown name and the stored name are checked only after the success toast, because the
        // update's answer comes back later than the save click.
        waitFor(() -> "Profile updated".equals(customToastText()));
        assertEquals("Kiran Rao", AgentViews.nameView.getText().toString());
        assertEquals("Kiran Rao", prefs.getString("user_name", ""));
    }

    @Test
    public void aKeyThatDoesNotMatchIsRefused() throws Exception {
        logIn("Kiran", "kiran@mail.example");
        // At login the service hands out a new random key, so this overwritten key never matches,
        // and UpdateAgentProfile answers with a mismatch.
        prefs.edit().putString("agent_key", "stale").commit();
        editName("Kiran Rao");
        waitFor(() -> "Agent id and key do not match".equals(customToastText()));
        // After a refusal, both the view and the preference keep the name from login.
        assertEquals("Kiran", AgentViews.nameView.getText().toString());
        assertEquals("Kiran", prefs.getString("user_name", ""));
    }
}
