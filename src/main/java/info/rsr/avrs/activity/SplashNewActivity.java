/*
 * Shows four introductory pages in a swipeable pager and, when the start area is tapped, routes to
 * MainActivity or LoginActivity based on a stored flag. onCreate builds the page fragments with
 * createPageFragment, attaches them through IntroPagerAdapter and ties the CircleIndicator to the
 * pager. showNextScreen re-checks connectivity at tap time. When offline it only shows a dialog,
 * so the user can tap again once connected.
 */
package info.rsr.avrs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import info.rsr.avrs.R;
import info.rsr.avrs.adapter.IntroPagerAdapter;
import info.rsr.avrs.fragment.PagerScreenFragment;
import info.rsr.avrs.other.ConnectivityChecker;
import info.rsr.avrs.other.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class SplashNewActivity extends AppCompatActivity {

    ViewPager viewPager;
    CircleIndicator indicator;
    LinearLayout startLayout;
    private List<Fragment> pages;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ConnectivityChecker networkChecker;
    Boolean isOnline=false;

    private final int splashDelay = 3000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        networkChecker=new ConnectivityChecker();
        // This early result is overwritten in showNextScreen before it is ever read.
        isOnline=networkChecker.isNetworkAvailable(SplashNewActivity.this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        startLayout= (LinearLayout) findViewById(R.id.start_layout);
        pages = new ArrayList<>();
        pages.clear();
        // Every page passes 0 as pos1, so none of these fragments receives a "pos1" argument.
        pages.add(createPageFragment(R.drawable.mobile_map_plots, 0, getString(R.string.app_name), getString(R.string.pager_1_desc)));
        pages.add(createPageFragment(R.drawable.geo_reffered, 0, getString(R.string.pager_2_title), getString(R.string.pager_2_desc)));
        pages.add(createPageFragment(R.drawable.advance_search, 0, getString(R.string.pager_3_title), getString(R.string.pager_3_desc)));
        pages.add(createPageFragment(R.drawable.collbration, 0, getString(R.string.pager_4_title), getString(R.string.pager_4_desc)));
        viewPager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager(), pages));
        // The indicator takes its dot count from the pager's adapter, so the adapter must be set
        // first.
        indicator.setViewPager(viewPager);
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextScreen();

            }
        });
    }

    /**
     * The pos parameter carries a drawable resource id, as the calls in onCreate show. "pos1" is
     * stored only when non-zero, so PagerScreenFragment finds the key absent rather than 0; for
     * example, (R.drawable.geo_reffered, 0, title, desc) yields a bundle with just pos, title and
     * desc.
     */
    public Fragment createPageFragment(int pos, int pos1, String title, String desc) {
        Fragment fragment = new PagerScreenFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putString("title", title);
        args.putString("desc", desc);
        if (pos1 != 0) args.putInt("pos1", pos1);
        fragment.setArguments(args);
        return fragment;
    }

    private void showNextScreen() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        isOnline=networkChecker.isNetworkAvailable(SplashNewActivity.this);
        if (isOnline) {
            // isInitialLoad defaults to false when never written, so a fresh install goes to
            // LoginActivity. Logout in WebViewActivity writes false again, which also sends the
            // user to login next time.
            boolean isFirstTime = prefs.getBoolean("isInitialLoad", false);
            Log.i("first_Time", "" + isFirstTime);
            if (isFirstTime) {
                Intent mIntent = new Intent(SplashNewActivity.this, MainActivity.class);
                startActivity(mIntent);
                // Both branches finish, so Back from the next screen does not reopen the intro
                // pages.
                finish();
            }
            else {
                Intent mIntent = new Intent(SplashNewActivity.this, LoginActivity.class);
                startActivity(mIntent);
                finish();
            }
        }else {
            new MessageDialog(SplashNewActivity.this,0,"Network Problem","Please Check your Internet Connection").show();
        }
    }
}
