/*
 * Collects name, phone, email and password, validates them, and registers the account with the
 * remote service before sending the user to LoginActivity. initViews binds the fields and
 * listeners. The submit button runs the FieldValidator checks, re-checks connectivity at the
 * moment of the tap, and then calls signUp. signUp shows a progress dialog the user cannot cancel
 * and sends the trimmed values asynchronously. On a "Success" result it stores the email in the
 * default shared preferences before moving on to login.
 */
package info.rsr.avrs.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import info.rsr.avrs.R;
import info.rsr.avrs.api.AgentApi;
import info.rsr.avrs.common.FieldValidator;
import info.rsr.avrs.database.MessageHelper;
import info.rsr.avrs.other.ConnectivityChecker;
import info.rsr.avrs.other.MessageDialog;
import info.rsr.avrs.other.ToastHelper;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignupActivity extends AppCompatActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ConnectivityChecker networkChecker;
    private EditText nameField, emailField, passwordField, phoneField;
    private Button submitButton;
    private ImageView poweredByImage;
    Boolean isOnline=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initViews();
    }

    private void initViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        networkChecker=new ConnectivityChecker();
        // This value is never read before the submit handler overwrites it, so connectivity that
        // changes after the screen opens is still respected.
        isOnline=networkChecker.isNetworkAvailable(SignupActivity.this);
        submitButton = (Button) findViewById(R.id.submit);
        nameField = (EditText) findViewById(R.id.user_name);
        phoneField = (EditText) findViewById(R.id.phn);
        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.pass_word);
        poweredByImage = (ImageView) findViewById(R.id.powerd_by);

        poweredByImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
                startActivity(browserIntent);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain stops at the first field that fails, so later validators do not run
                // for that tap.
                if (FieldValidator.hasText(nameField) && FieldValidator.hasText(passwordField)
                        && FieldValidator.isEmailAddress(emailField, true)
                        && FieldValidator.isPhoneNumber(phoneField, true)) {

                    isOnline=networkChecker.isNetworkAvailable(SignupActivity.this);
                    if (isOnline) {
                        signUp();
                    }else {
                        new MessageDialog(SignupActivity.this,0,"Network Problem","Please Check your Internet Connection").show();
                    }
                }
            }
        });

    }

    private void signUp() {
        String name = nameField.getText().toString().trim();
        final String password = passwordField.getText().toString().trim();
        String phone = phoneField.getText().toString().trim();
        final String email = emailField.getText().toString().trim();
        // The dialog cannot be cancelled, so the user waits until one of the callbacks below
        // dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "please wait", "Signup ...", true);
        progressDialog.setCancelable(false);
        //Creating a rest adapter
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint("http://mapservice.example/allappservice.asmx")
                .build();
        //Creating an object of our api interface
        final AgentApi api = adapter.create(AgentApi.class);
        api.signUp(name, password, email, "avrs", phone, 16, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject result, Response response) {
                progressDialog.dismiss();
                // The check is an exact, case-sensitive match on "Success". Any other value goes
                // to the else branch, which shows the server's own Message text.
                if (result.get("Result").getAsString().equals("Success")) {
                    prefsEditor.putString("user_email", email);
                    // commit writes synchronously, so the stored email is in place before
                    // LoginActivity starts.
                    prefsEditor.commit();
                    ToastHelper.showSuccessToast(SignupActivity.this, result.get("Message").getAsString());
                    Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so Back from login does not
                    // return to the form.
                    finish();
                } else {
                    progressDialog.dismiss();
                    ToastHelper.showFailToast(SignupActivity.this, result.get("Message").getAsString());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A transport or HTTP failure leaves the fields filled, so the user can submit
                // again.
                progressDialog.dismiss();
                MessageHelper.showMessage(SignupActivity.this, "Something went wrong please try again later!");
            }
        });
    }
}
