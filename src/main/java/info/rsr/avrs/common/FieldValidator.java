/*
 * Checks EditText input and marks bad fields with an error. Each public check passes its pattern
 * and message to one shared routine, which trims the text, clears any old error, and tests for
 * blank input and a full-pattern match.
 */
package info.rsr.avrs.common;

import android.widget.EditText;

import java.util.regex.Pattern;

public class FieldValidator {

    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");
    /**
     * An optional plus, then 10 to 13 digits: "9876543210" passes, while spaces or dashes fail.
     */
    private static final Pattern PHONE = Pattern.compile("\\+?\\d{10,13}");

    public static boolean hasText(EditText field) {
        return matches(field, null, true, "Required");
    }

    public static boolean isEmailAddress(EditText field, boolean required) {
        return matches(field, EMAIL, required, "Invalid email address");
    }

    public static boolean isPhoneNumber(EditText field, boolean required) {
        return matches(field, PHONE, required, "Invalid phone number");
    }

    // Marks the field with the error and answers false when its text is missing or does not match
    private static boolean matches(EditText field, Pattern pattern, boolean required, String error) {
        String text = field.getText().toString().trim();
        field.setError(null);
        if (text.length() == 0) {
            if (!required) return true;
            field.setError("Required");
            return false;
        }
        if (pattern != null && !pattern.matcher(text).matches()) {
            field.setError(error);
            return false;
        }
        return true;
    }
}
