/*
 * Shows the list of projects fetched from the remote service and opens the chosen one in
 * WebViewActivity. onCreate checks connectivity once, then initViews wires the views and either
 * starts loadProjects or shows a network dialog. Nothing retries later, so an offline start leaves
 * only the loader and the dialog. loadProjects makes an asynchronous Retrofit call whose callback
 * hides the loader and fills the list, or shows the no-data text when the reply cannot be turned
 * into projects. The item listener reads from the same parsed list the adapter was built on, so
 * list positions map straight to entries.
 */
package info.rsr.avrs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import info.rsr.avrs.R;
import info.rsr.avrs.adapter.ProjectAdapter;
import info.rsr.avrs.api.AgentApi;
import info.rsr.avrs.common.Project;
import info.rsr.avrs.database.MessageHelper;
import info.rsr.avrs.other.ConnectivityChecker;
import info.rsr.avrs.other.MessageDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProjectsByClustorId extends AppCompatActivity {

    ListView listView;
    TextView noDataView;
    /**
     * Starts visible from the layout and is hidden on every callback path: success, parse failure
     * and request failure.
     */
    public RelativeLayout initialLoader;
    private ImageButton poweredByButton;
    ConnectivityChecker networkChecker;
    Boolean isOnline=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects_by_clustor_id);
        initialLoader = (RelativeLayout) findViewById(R.id.initial_loader);
        // The up arrow enabled here is routed to onBackPressed in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        networkChecker=new ConnectivityChecker();
        // Must run before initViews, which branches on isOnline; with the two lines swapped the
        // field would still hold its initial false and the offline branch would always be taken.
        isOnline=networkChecker.isNetworkAvailable(ProjectsByClustorId.this);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        noDataView = (TextView) findViewById(R.id.noData);
        poweredByButton = (ImageButton) findViewById(R.id.powerd_by);
        poweredByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
                startActivity(browserIntent);
            }
        });
        if (isOnline){
            loadProjects();
        }else {
            new MessageDialog(ProjectsByClustorId.this,0,"Network Problem","Please Check your Internet Connection").show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        int id = item.getItemId();
        // The up arrow behaves exactly like the back key, and any other item falls through to the
        // default handling.
        if (id == android.R.id.home) {
            onBackPressed();
            retValue = true;
        } else retValue = super.onOptionsItemSelected(item);
        return retValue;
    }

    private void loadProjects() {
        //Creating a rest adapter
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint("http://mapservice.example/allappservice.asmx")
                .build();
        //Creating an object of our api interface
        final AgentApi api = adapter.create(AgentApi.class);
        // Retrofit 1 on Android delivers this callback on the main thread, which is why it can
        // touch the views directly.
        api.getProjects(16, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject result, Response response) {
                try {
                    initialLoader.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the List<Project> type that erasure
                    // would otherwise lose, so Gson can build Project objects.
                    Type type = new TypeToken<List<Project>>() {
                    }.getType();
                    // If "Projects" holds something other than an array, getAsJsonArray throws
                    // ClassCastException, which the catch below turns into the no-data text.
                    final ArrayList<Project> projects = gson.fromJson(result.getAsJsonArray("Projects"), type);
                    ProjectAdapter projectAdapter = new ProjectAdapter(ProjectsByClustorId.this, projects);
                    listView.setAdapter(projectAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ProjectsByClustorId.this, WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            // position indexes projects directly, and frame_id becomes the URL
                            // that WebViewActivity loads.
                            bundle.putString("frame_id", projects.get(position).getFrameId());
                            bundle.putString("frame_Name", projects.get(position).getName());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    // Any exception while parsing or setting up the adapter ends here, so the
                    // screen shows the no-data text instead of an empty list.
                    initialLoader.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On a network or HTTP error the no-data text stays hidden, and the user gets only
                // a message with no retry.
                initialLoader.setVisibility(View.GONE);
                MessageHelper.showMessage(ProjectsByClustorId.this, "Something Went Wrong Please Try Again Later !");
            }

        });
    }

}
