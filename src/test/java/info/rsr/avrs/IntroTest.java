/*
 * Tests the intro pager: its four pages and indicator dots, where the start button leads depending
 * on the isInitialLoad flag, and the network check that guards it.
 */
package info.rsr.avrs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import info.rsr.avrs.activity.LoginActivity;
import info.rsr.avrs.activity.MainActivity;
import info.rsr.avrs.activity.SplashNewActivity;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class IntroTest extends AppTest {

    @Test
    public void showsFourPagesAndStartsLoginThenMainWhenLoggedIn() {
        SplashNewActivity splash = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.view_pager);
        CircleIndicator indicator = splash.findViewById(R.id.indicator);
        assertEquals(4, pager.getAdapter().getCount());
        // The indicator draws one child per page, so its count follows the adapter's.
        assertEquals(4, indicator.getChildCount());
        assertEquals(splash.getString(R.string.pager_1_desc), ((TextView) splash.findViewById(R.id.pager_desc)).getText().toString());

        splash.findViewById(R.id.start_layout).performClick();
        // With no isInitialLoad stored, the start button opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // LoginActivity sets this flag after a successful login; with it set, a new splash goes
        // straight to MainActivity.
        PreferenceManager.getDefaultSharedPreferences(splash).edit().putBoolean("isInitialLoad", true).commit();
        splash = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        splash.findViewById(R.id.start_layout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsNetworkProblemUntilTheNetworkIsBack() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is saved first so it can be restored after goOffline clears it.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        goOffline();
        SplashNewActivity splash = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        splash.findViewById(R.id.start_layout).performClick();
        assertEquals("Network Problem", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // While offline only the Network Problem dialog appears and no activity starts.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Restoring the saved network lets the same button go on to LoginActivity without
        // recreating the screen.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        splash.findViewById(R.id.start_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
