/*
 * Robolectric tests of the sign-up form and its field checks. fillIn types a fixed name and
 * password with the given email and phone, then presses submit. The tests then look at what
 * followed: the activity finishing, the stored email, a toast and the next activity; or an error
 * set on a field; or the message shown when the service is down. The last test calls
 * FieldValidator directly on a bare EditText.
 */
package info.rsr.avrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.EditText;

import info.rsr.avrs.activity.LoginActivity;
import info.rsr.avrs.activity.SignupActivity;
import info.rsr.avrs.common.FieldValidator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignupTest extends AppTest {

    /**
     * The activity is returned so that callers can check whether it finished or which field error
     * it set.
     */
    private SignupActivity fillIn(String email, String phone) {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.user_name, "Asha");
        type(signup, R.id.pass_word, "secret");
        type(signup, R.id.email, email);
        type(signup, R.id.phn, phone);
        signup.findViewById(R.id.submit).performClick();
        return signup;
    }

    @Test
    public void signsUpOnceAndRefusesTheSameEmail() throws Exception {
        SignupActivity signup = fillIn("asha@mail.example", "9876543210");
        // Finishing the activity marks a completed sign-up, and only after that are the stored
        // email, the toast and the started LoginActivity checked.
        waitFor(signup::isFinishing);
        assertEquals("asha@mail.example", PreferenceManager.getDefaultSharedPreferences(signup).getString("user_email", ""));
        assertEquals("Signed up, please log in", customToastText());
        assertEquals(LoginActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());

        // A second sign-up with the same email reaches the service, which finds the registered
        // agent by email and answers Fail, so the form stays open.
        signup = fillIn("asha@mail.example", "9876543210");
        waitFor(() -> "This email is already registered".equals(customToastText()));
        assertFalse(signup.isFinishing());
    }

    @Test
    public void invalidFieldIsMarkedAndNothingSent() {
        // An email with no dotted domain fails validation. The field's error is set, and no dialog
        // was ever opened.
        SignupActivity signup = fillIn("asha@mail", "9876543210");
        assertEquals("Invalid email address", ((EditText) signup.findViewById(R.id.email)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noAnswerShowsTheMessage() throws Exception {
        // With the loopback service stopped the request gets no answer, and the message comes as a
        // plain Toast rather than the custom one.
        service.stop();
        fillIn("asha@mail.example", "9876543210");
        waitFor(() -> "Something went wrong please try again later!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fieldValidatorRules() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // An empty field fails hasText and gets the "Required" error.
        assertFalse(FieldValidator.hasText(field));
        assertEquals("Required", field.getError().toString());
        field.setText("   ");
        // Whitespace alone counts as no text.
        assertFalse(FieldValidator.hasText(field));
        // For a blank field the flag decides the outcome in these calls: with false the phone
        // check passes, and with true the email check fails.
        assertTrue(FieldValidator.isPhoneNumber(field, false));
        assertFalse(FieldValidator.isEmailAddress(field, true));
        field.setText("a.b+c@mail.example.org");
        assertTrue(FieldValidator.isEmailAddress(field, true));
        // A valid address clears the error set by the earlier failed check.
        assertNull(field.getError());
        field.setText("a@@mail.example");
        assertFalse(FieldValidator.isEmailAddress(field, true));
        field.setText("+919876543210");
        // A leading plus and country digits are accepted, while the five digits below are refused
        // with an error.
        assertTrue(FieldValidator.isPhoneNumber(field, true));
        field.setText("98765");
        assertFalse(FieldValidator.isPhoneNumber(field, true));
        assertEquals("Invalid phone number", field.getError().toString());
    }
}
