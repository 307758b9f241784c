/*
 * Displays a remote map page whose URL arrives as the "frame_id" extra, and offers logout from the
 * action bar. onCreate reads the extra, opens the shared preferences and NotificationDatabase, and
 * then calls loadPage to configure the WebView and load the URL. Back and the up arrow both step
 * through the WebView history before leaving the screen. logout calls the remote service and, on a
 * "Success" result, clears the stored notifications and login-related preferences before returning
 * to LoginActivity.
 */
package info.rsr.avrs.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.google.gson.JsonObject;

import info.rsr.avrs.R;
import info.rsr.avrs.api.AgentApi;
import info.rsr.avrs.database.NotificationDatabase;
import info.rsr.avrs.other.ToastHelper;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WebViewActivity extends AppCompatActivity {

    WebView webView;
    String frameId;
    ImageButton poweredByButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    NotificationDatabase session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        // Used only by logout, which clears the stored notifications.
        session = new NotificationDatabase(WebViewActivity.this);
        prefs = PreferenceManager.getDefaultSharedPreferences(WebViewActivity.this);
        prefsEditor = prefs.edit();
        webView = (WebView) findViewById(R.id.webView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bar_color));
        Intent intent = getIntent();
        // This value is passed straight to loadUrl, so it must be a full URL; ProjectsByClustorId
        // fills it from Project.getFrameId().
        frameId = intent.getStringExtra("frame_id");
        Log.v("WTF==>",frameId);
        intent.getStringExtra("frame_Name");
        poweredByButton = (ImageButton) findViewById(R.id.powerd_by);
        poweredByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
                startActivity(browserIntent);
            }
        });
        // Runs last, after webView has been bound and frameId read, because loadPage depends on
        // both.
        loadPage();
    }

    @Override
    public void onBackPressed() {
        // Step back through the page history before leaving the screen
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true, so the home and logout paths report the item as consumed; only the
        // fallback asks super.
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Routing through onBackPressed means the up arrow also walks back through page
            // history first.
            onBackPressed();
        } else if (id == R.id.action_logout) {
            // logout runs only after the user confirms with Yes; No just closes the dialog and
            // keeps the current state.
            AlertDialog.Builder ad = new AlertDialog.Builder(WebViewActivity.this);
            ad.setTitle("Logout")
                    .setMessage("Would you like to logout?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void logout() {
        // The dialog cannot be cancelled, and both callbacks dismiss it before any other work.
        final ProgressDialog progressDialog = ProgressDialog.show(WebViewActivity.this, "please wait", "Logout...", true);
        progressDialog.setCancelable(false);
        //Creating a rest adapter
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint("http://mapservice.example/allappservice.asmx")
                .build();
        //Creating an object of our api interface
        final AgentApi api = adapter.create(AgentApi.class);
        // Falls back to "" when no name was ever stored, and that empty name is sent as is.
        String userName = prefs.getString("user_name", "");
        api.logout(userName, "16", new Callback<JsonObject>() {
            @Override
            public void success(JsonObject result, Response response) {
                progressDialog.dismiss();
                if (result.get("Result").getAsString().equals("Success")) {
                    ToastHelper.showSuccessToast(WebViewActivity.this, result.get("Message").getAsString());
                    session.clearNotifications();
                    // Resetting isInitialLoad makes SplashNewActivity send the user to
                    // LoginActivity next time. All five keys are written in one synchronous commit
                    // before the screen changes.
                    prefsEditor.putBoolean("isInitialLoad", false);
                    prefsEditor.putBoolean("isLoginSucess", false);
                    prefsEditor.putString("user_name", "");
                    prefsEditor.putString("user_email", "");
                    prefsEditor.putString("agentId", "");
                    prefsEditor.commit();
                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // finish keeps Back on the login screen from returning to the map.
                    finish();
                } else {
                    // On a non-success result the preferences and notifications stay untouched,
                    // and the user remains on the map.
                    ToastHelper.showFailToast(WebViewActivity.this, result.get("Message").getAsString());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressDialog.dismiss();
                ToastHelper.showFailToast(WebViewActivity.this, "Somthing Went Wrong,Please Try again later!");
            }
        });
    }

    public void loadPage() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Together with the wide viewport below, the page is laid out at its own viewport width
        // and zoomed out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Shared across page loads by this client. Each onPageStarted dismisses the previous
            // dialog before showing a new one, so redirects that start several loads do not stack
            // dialogs.
            ProgressDialog progressDialog;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v("PERCENTAGE_s", "" + view.getProgress());
                if (progressDialog != null) progressDialog.dismiss();
                progressDialog = ProgressDialog.show(WebViewActivity.this, "Map Loading", "Please wait...");

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.v("PERCENTAGE_f", "" + view.getProgress());
                super.onPageFinished(view, url);
                // Closes the dialog opened by the most recent onPageStarted.
                progressDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(frameId);
    }

}
