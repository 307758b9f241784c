/*
 * Signs an agent in. The submit button validates the email and password fields, checks for a
 * network, then sends both to AgentLogin through Retrofit. On a "Success" answer the callback
 * copies the agent's name, email, mobile, id and key into the default shared preferences, sets the
 * logged-in and initial-load flags, opens MainActivity and closes this screen. Any other answer
 * shows the server's message and leaves the screen open.
 */
package info.rsr.avrs.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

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

public class LoginActivity extends AppCompatActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ConnectivityChecker networkChecker;
    private EditText emailField, passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        networkChecker=new ConnectivityChecker();
        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.pass_word);
        // The field is refilled from the last successful login, so a returning agent types only
        // the password; on first use the empty default leaves it blank.
        emailField.setText(prefs.getString("user_email", ""));

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && stops at the email check, so while the email is invalid the password
                // field is not checked and shows no error.
                if (FieldValidator.isEmailAddress(emailField, true) && FieldValidator.hasText(passwordField)) {
                    if (networkChecker.isNetworkAvailable(LoginActivity.this)) {
                        login();
                    }else {
                        new MessageDialog(LoginActivity.this,0,"Network Problem","Please Check your Internet Connection").show();
                    }
                }
            }
        });

        findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });
    }

    private void login() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "please wait", "Login ...", true);
        // The dialog can't be cancelled, so it blocks a second submit until one of the two
        // callbacks dismisses it.
        progressDialog.setCancelable(false);
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint("http://mapservice.example/allappservice.asmx")
                .build();
        final AgentApi api = adapter.create(AgentApi.class);
        api.login(emailField.getText().toString().trim(), passwordField.getText().toString().trim(), 16, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject result, Response response) {
                progressDialog.dismiss();
                // Only the exact text "Success" in Result counts as a login; every other value
                // takes the else branch.
                if (result.get("Result").getAsString().equals("Success")) {
                    prefsEditor.putString("user_name", result.get("AgentName").getAsString());
                    prefsEditor.putString("user_email", result.get("AgentEmail").getAsString());
                    prefsEditor.putString("user_mobile", result.get("AgentMobile").getAsString());
                    prefsEditor.putString("agentId", result.get("AgentId").getAsString());
                    prefsEditor.putString("agent_key", result.get("AgentKey").getAsString());
                    prefsEditor.putBoolean("isLoginSucess", true);
                    prefsEditor.putBoolean("isInitialLoad", true);
                    // commit writes at once, so MainActivity and later launches read the stored
                    // values.
                    prefsEditor.commit();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing takes the login screen off the back stack; AppTest waits for this
                    // to know the login went through.
                    finish();
                } else {
                    ToastHelper.showFailToast(LoginActivity.this, result.get("Message").getAsString());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Failure covers network and HTTP errors, where there is no JSON to read, so a
                // fixed message is shown.
                progressDialog.dismiss();
                MessageHelper.showMessage(LoginActivity.this, "Something went wrong please try again later!");
            }
        });
    }
}
