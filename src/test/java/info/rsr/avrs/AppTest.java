/*
 * Base for the app's Robolectric tests. Each test gets a fresh AgentService, stopped afterwards.
 * Helpers let a test type into fields, read toasts, cut the network, wait for asynchronous answers
 * and log an agent in.
 */
package info.rsr.avrs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import info.rsr.avrs.activity.LoginActivity;

import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import service.AgentService;

/** Runs the service stand-in on loopback and points the app's hosts at it through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected AgentService service;

    @Before
    public void startService() throws Exception {
        service = new AgentService();
        // The login endpoint's host is written into LoginActivity, so only a proxy can redirect
        // it; the port is set again for each test's service.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Retrofit answers on its own thread and posts the callback to the main looper: idle it until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; after that the assertion fails the test
        // if the condition still doesn't hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the latest of ToastHelper's custom toasts. */
    protected static String customToastText() {
        // ToastHelper's toast view is read as a TextView; the answer is null when no toast has
        // been shown yet.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    protected static void goOffline() {
        // A null active network makes ConnectivityChecker answer false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Signs an agent up at the service, logs in through LoginActivity and answers the MainActivity it opens. */
    protected Intent logIn(String name, String email) throws Exception {
        // The agent is created directly at the service with the same password typed below. The
        // query values are not encoded, so plain names and emails are expected.
        new URL("http://127.0.0.1:" + service.getPort() + "/allappservice.asmx/AgentSignUp?AgentName=" + name
                + "&Password=secret&AgentEmail=" + email + "&AgentMobile=9876543210").openStream().close();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, email);
        type(login, R.id.pass_word, "secret");
        login.findViewById(R.id.submit).performClick();
        // LoginActivity finishes only on a successful answer, so this wait fails the test if the
        // login is refused.
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }
}
