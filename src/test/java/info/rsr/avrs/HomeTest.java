/*
 * Covers the home paths: the projects list loaded from the service and the map screen it opens,
 * the message shown when the service doesn't answer, and the celebration overlay. The overlay
 * shows on the first MainActivity only and releases confetti when closed.
 */
package info.rsr.avrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import info.rsr.avrs.activity.MainActivity;
import info.rsr.avrs.activity.ProjectsByClustorId;
import info.rsr.avrs.activity.WebViewActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    @Test
    public void projectsButtonListsProjectsAndOpensTheSecondMap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.projects_Button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ProjectsByClustorId projects = Robolectric.buildActivity(ProjectsByClustorId.class, next).setup().get();
        ListView list = projects.findViewById(R.id.listView);
        // The list gets its adapter only once the service's answer arrives, hence the wait; the
        // service returns three projects.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        // Position 1 is the second project: its name travels in the frame_Name extra, and its map
        // address becomes the web view's first load.
        shadowOf(list).performItemClick(1);
        next = shadowOf(projects).getNextStartedActivity();
        assertEquals("River Side Enclave", next.getStringExtra("frame_Name"));
        WebViewActivity map = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView webView = map.findViewById(R.id.webView);
        assertEquals("http://maps.example/ProjectMap.aspx?project=2", shadowOf(webView).getLastLoadedUrl());

        // Starting a page, moving on to a second one and finishing it must leave none of the
        // dialogs shown so far still showing.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "http://maps.example/ProjectMap.aspx?project=2", null);
        client.onPageStarted(webView, "http://maps.example/Map.aspx?project=2", null);
        client.onPageFinished(webView, "http://maps.example/Map.aspx?project=2");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void projectsWithoutAnswerShowTheMessage() throws Exception {
        // With the service stopped the projects call fails, which must show the fixed message and
        // hide the loader.
        service.stop();
        ProjectsByClustorId projects = Robolectric.buildActivity(ProjectsByClustorId.class).setup().get();
        waitFor(() -> "Something Went Wrong Please Try Again Later !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, projects.findViewById(R.id.initial_loader).getVisibility());
    }

    @Test
    public void celebrationShowsTheFirstTimeOnlyAndItsCloseButtonStartsConfetti() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View close = decor.findViewById(R.id.tutorial_full_screen_close_button);
        assertNotNull(close);
        // The two counters live in an array so the anonymous listener can change them: index 0
        // counts ImageViews added to the decor view, index 1 those removed.
        int[] particles = {0, 0};
        decor.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) particles[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (child instanceof ImageView) particles[1]++;
            }
        });
        close.performClick();
        assertNull(decor.findViewById(R.id.tutorial_full_screen_close_button));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // 225 particles, written as 4 * 50 + 25, are added, and after ten idle seconds every one
        // of them has been removed.
        assertEquals(4 * 50 + 25, particles[0]);
        assertEquals(particles[0], particles[1]);

        // A second MainActivity shows no overlay, so the first-time state lasts beyond one
        // activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(main.getWindow().getDecorView().findViewById(R.id.tutorial_full_screen_close_button));
    }
}
