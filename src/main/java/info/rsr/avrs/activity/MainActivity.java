/*
 * Hosts the signed-in screens in a swipeable pager whose pages are, in order, HomeFragment,
 * NotificationsFragment and AgentViews.
 */
package info.rsr.avrs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import info.rsr.avrs.R;
import info.rsr.avrs.adapter.IntroPagerAdapter;
import info.rsr.avrs.fragment.AgentViews;
import info.rsr.avrs.fragment.HomeFragment;
import info.rsr.avrs.fragment.NotificationsFragment;
import info.rsr.avrs.services.GCMRegistrationIntentService;

import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(new HomeFragment(), new NotificationsFragment(), new AgentViews())));
        // The GCM registration service is started on every creation of this screen, not just after
        // a login.
        startService(new Intent(this, GCMRegistrationIntentService.class));
    }
}
