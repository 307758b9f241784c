/*
 * Tests the notifications page of MainActivity. It fetches the agent's notifications from the
 * service, lists them and stores them in NotificationDatabase. Later openings without the service
 * show the stored ones, and a push makes the next opening reload. The database is also checked on
 * its own: insert, read, clear and upgrade.
 */
package info.rsr.avrs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import info.rsr.avrs.activity.MainActivity;
import info.rsr.avrs.database.NotificationDatabase;
import info.rsr.avrs.model.NotificationItem;
import info.rsr.avrs.services.GCMPushReceiverService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NotificationsTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new MainActivity, so every opening loads the list afresh, then waits
     * until the adapter is set.
     */
    private ListView openList() throws Exception {
        ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String row(ListView list, int position, int textId) {
        // Builds a fresh row through the adapter with no view to reuse and reads one of its two
        // text lines.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void loadsStoresAndListsThenListsTheStoredOnes() throws Exception {
        logIn("Mira", "mira@mail.example");
        service.addNotification("Mira", "Phase 2 plots are open", "Launch", "2026-12-01");
        ListView list = openList();
        assertEquals("Phase 2 plots are open", row(list, 0, android.R.id.text1));
        assertEquals("Launch - 2026-12-01", row(list, 0, android.R.id.text2));
        // Exactly one stored row shows the fetched notification was saved once.
        assertEquals(1, new NotificationDatabase(context).getAllNotifications().size());

        service.stop();
        // With the service stopped, the stored notification is still listed.
        assertEquals(1, openList().getAdapter().getCount());
    }

    @Test
    public void aPushClearsAndReloads() throws Exception {
        logIn("Mira", "mira@mail.example");
        service.addNotification("Mira", "Phase 2 plots are open", "Launch", "2026-12-01");
        openList();
        service.addNotification("Mira", "Plot 14 is booked", "Booking", "2026-12-02");
        // The pushed intent goes through the GCM listener, so the next opening must pick up the
        // second notification.
        Robolectric.buildService(GCMPushReceiverService.class, new Intent().putExtra("from", "1").putExtra("message", "new"))
                .create().startCommand(0, 1);
        assertEquals(2, openList().getAdapter().getCount());
        // Two, not three: the reload replaces the stored notifications instead of adding to them.
        assertEquals(2, new NotificationDatabase(context).getAllNotifications().size());
    }

    @Test
    public void noAnswerShowsTheToast() throws Exception {
        service.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "Something went wrong.please try again later".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void databaseInsertsReadsClearsAndUpgrades() {
        NotificationDatabase database = new NotificationDatabase(context);
        NotificationItem item = new NotificationItem();
        item.setNotificationId(7);
        item.setMessage("Plot 3 is free");
        item.setEvent("Release");
        item.setDate("2026-12-03");
        item.setStatus(1);
        database.insertNotification(item);
        // The same item inserted twice gives two rows, so notification ids are not kept unique.
        database.insertNotification(item);
        List<NotificationItem> stored = database.getAllNotifications();
        assertEquals(2, stored.size());
        // Every field of the item comes back unchanged.
        assertEquals(7, stored.get(1).getNotificationId());
        assertEquals("Plot 3 is free", stored.get(1).getMessage());
        assertEquals("Release", stored.get(1).getEvent());
        assertEquals("2026-12-03", stored.get(1).getDate());
        assertEquals(1, stored.get(1).getStatus());

        database.clearNotifications();
        assertEquals(0, database.getAllNotifications().size());

        database.insertNotification(item);
        // Upgrading from 4 to 5 shows its toast and drops the stored rows, and the table still
        // accepts inserts afterwards.
        database.onUpgrade(database.getWritableDatabase(), 4, 5);
        assertEquals("tabel upgraded", ShadowToast.getTextOfLatestToast());
        assertEquals(0, database.getAllNotifications().size());
        database.insertNotification(item);
        assertEquals(1, database.getAllNotifications().size());
    }
}
