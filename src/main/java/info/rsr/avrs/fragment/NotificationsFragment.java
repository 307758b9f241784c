/*
 * Shows the user's notifications in a list, using rows cached in NotificationDatabase when
 * possible and fetching from the web service otherwise. A string flag in the default shared
 * preferences marks that a new notification has arrived. When it is "y", the cache is cleared and
 * refetched; otherwise cached rows are shown, and the service is called only when the cache is
 * empty. A successful fetch both stores every item in the database and shows it, so later visits
 * can read from the cache.
 */
package info.rsr.avrs.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import info.rsr.avrs.R;
import info.rsr.avrs.other.ConnectivityChecker;
import info.rsr.avrs.other.MessageDialog;
import info.rsr.avrs.database.NotificationDatabase;
import info.rsr.avrs.adapter.NotificationsAdapter;
import info.rsr.avrs.api.AgentApi;
import info.rsr.avrs.model.NotificationItem;
import info.rsr.avrs.database.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationsFragment extends Fragment {
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    ListView notificationsList;
    TextView noDataText;
    ImageButton poweredByButton;
    NotificationDatabase database;
    ConnectivityChecker connectivity;
    Boolean isConnected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These default preferences are separate from the named file used by HomeFragment; the
        // same editor is reused for later writes.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferencesEditor = preferences.edit();
        database = new NotificationDatabase(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        notificationsList = (ListView) rootView.findViewById(R.id.list);
        noDataText = (TextView) rootView.findViewById(R.id.noData);
        poweredByButton = (ImageButton) rootView.findViewById(R.id.powerd_by);

        poweredByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.developer.example"));
                startActivity(intent);
            }
        });

        connectivity = new ConnectivityChecker();
        isConnected = connectivity.isNetworkAvailable(getActivity());

        // The cache is cleared before connectivity is checked, so offline the list stays empty.
        // The flag also stays "y" in that case, so the next visit tries again.
        if (preferences.getString("isNotificationReceived", "").equals("y")) {
            database.clearNotifications();
            if (isConnected) {
                // The flag is reset before the request finishes. If the request fails, the next
                // visit falls to the empty-cache branch, which also fetches when online.
                preferencesEditor.putString("isNotificationReceived", "no").apply();
                loadNotifications(preferences.getString("user_name", ""));
            } else
                new MessageDialog(getActivity(), 0, "Network Problem", "Please Check your Internet Connection").show();
        } else {
            // With cached rows, the table is queried again to supply the adapter, and no network
            // call is made.
            if (database.getAllNotifications().size() > 0) {
                NotificationsAdapter ad = new NotificationsAdapter(getActivity(), database.getAllNotifications());
                notificationsList.setAdapter(ad);
                ad.notifyDataSetChanged();
            } else {
                if (isConnected) {
                    loadNotifications(preferences.getString("user_name", ""));
                } else
                    new MessageDialog(getActivity(), 0, "Network Problem", "Please Check your Internet Connection").show();
            }
        }
        return rootView;
    }

    private void loadNotifications(String uName) {

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://service.example/allappservice.asmx").build();
        AgentApi api = restAdapter.create(AgentApi.class);
        // This blocking spinner is dismissed in both the success and failure callbacks.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "please wait", "Notifications ...", true);
        try {
            // Retrofit 1 runs the request in the background and, on Android, calls these callbacks
            // on the main thread, so they may touch views directly.
            api.getNotifications(uName, 16, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject result, Response response) {
                    parseNotifications(result, response);
                }

                public void parseNotifications(JsonObject result, Response response) {
                    progressDialog.dismiss();
                    try {
                        // Gson maps the "Notifications" JSON array to NotificationItem objects. If
                        // the key is missing or the array doesn't match, the resulting exception
                        // lands in the catch below.
                        ArrayList<NotificationItem> gsonNotificationItems = new Gson().fromJson(result.getAsJsonArray("Notifications"), new TypeToken<List<NotificationItem>>() {
                        }.getType());
                        List<NotificationItem> notificationItems = new ArrayList<NotificationItem>();
                        // Each parsed item is copied field by field, written to the cache and
                        // added to the shown list, so the database and the list end with the same
                        // items.
                        for (NotificationItem item : gsonNotificationItems) {
                            NotificationItem notItem = new NotificationItem();
                            notItem.setNotificationId(item.getNotificationId());
                            notItem.setMessage(item.getMessage());
                            notItem.setEvent(item.getEvent());
                            notItem.setDate(item.getDate());
                            notItem.setStatus(item.getStatus());
                            database.insertNotification(notItem);
                            notificationItems.add(notItem);
                        }
                        NotificationsAdapter adapter = new NotificationsAdapter(getActivity(), notificationItems);
                        notificationsList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // Any parsing error shows the no-data text; items inserted before the
                        // error remain in the database.
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // A network or server failure only shows a toast; nothing is written to the
                    // cache.
                    ToastHelper.showToast(getContext(), "Something went wrong.please try again later");
                }
            });
        } catch (Exception e) {
        }
    }

}
