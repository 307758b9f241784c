/*
 * Shows a small untitled dialog that edits one agent profile field: onCreate puts the field name
 * in the title and the current value in the edit box, and tapping save sends the trimmed text to
 * the remote service through AgentApi. The reply arrives later in a Retrofit callback. On a
 * "Success" result, the callback stores a new name or email in the default SharedPreferences,
 * updates the matching static view in AgentViews, and shows the server's message as a toast. prefs
 * and prefsEditor are only set in onCreate, so updateProfile relies on onCreate having run first.
 */
package info.rsr.avrs.other;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import info.rsr.avrs.R;
import info.rsr.avrs.api.AgentApi;
import info.rsr.avrs.fragment.AgentViews;
import info.rsr.avrs.database.MessageHelper;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditProfileDialog extends Dialog implements View.OnClickListener {

    TextView titleView;
    Button saveButton;
    EditText valueEdit;
    Context context;
    String initialValue;
    String fieldName;
    String agentKey;
    String agentId;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * fieldName is both the dialog title and the field key sent to the service. It must equal
     * AgentName, AgentEmail or AgentMobile for handleResponse to update any local state.
     */
    public EditProfileDialog(Context context,String fieldName, String initialEditValue, String agentId, String agentKey) {
        super(context);
        this.context = context;
        this.initialValue = initialEditValue;
        this.fieldName = fieldName;
        this.agentKey = agentKey;
        this.agentId = agentId;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_edit_profile_popup);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor=prefs.edit();

        titleView = (TextView) findViewById(R.id.settings_title);
        saveButton = (Button) findViewById(R.id.settings_save);

        saveButton.setOnClickListener(this);
        valueEdit = (EditText) findViewById(R.id.settings_edit_text_value);
        valueEdit.setText(initialValue);
        titleView.setText(fieldName);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_save:
                // The value is trimmed before sending, so an entry of " abc " is submitted as
                // "abc". The dialog closes at once while the request keeps running.
                updateProfile(fieldName,valueEdit.getText().toString().trim(),agentId, agentKey);
                dismiss();
                break;
            default:
                break;
        }
        // Every click ends with the dialog dismissed, whichever view was tapped.
        dismiss();
    }

    private void updateProfile(final String field,final String value, final String agentId, final String apiKey )
    {
        RestAdapter restAdapter=new RestAdapter.Builder().setEndpoint("http://maps.example/allappservice.asmx")
                .build();
        AgentApi agentApi=restAdapter.create(AgentApi.class);
        // The progress dialog spins without a set end. Each branch of the callback closes it:
        // failure, success, a non-success result, and a parse exception.
        final ProgressDialog progressDialog=ProgressDialog.show(getContext(), "please wait","Profile Updating...",true);

        agentApi.updateAgentProfile(field,value,agentId,apiKey,"16", new Callback<JsonObject>() {


            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                MessageHelper.showMessage(getContext(),"Something Went Wrong...!!");

            }



            @Override
            public void success(JsonObject result, Response response) {
                handleResponse(result, response);
            }

            public void handleResponse(JsonObject jsonObject, Response response) {

                try {

                    // Gson's get returns null for a missing Result or Message member, so the call
                    // throws and the catch shows the generic message instead.
                    if(jsonObject.get("Result").getAsString().equals("Success")) {

                        // Only name and email are saved to preferences. A mobile change updates
                        // the view alone. Any other field name updates nothing locally but still
                        // shows the success toast.
                        if(field.equals("AgentName")) {
                            // The text is read again from the edit box rather than taken from
                            // value; both hold the same trimmed entry unless the box changed after
                            // sending.
                            prefsEditor.putString("user_name", valueEdit.getText().toString().trim());
                            // commit writes synchronously, so the stored name is saved before the
                            // view is updated.
                            prefsEditor.commit();
                            AgentViews.nameView.setText(valueEdit.getText().toString().trim());
                        }else if(field.equals("AgentEmail")) {
                            prefsEditor.putString("user_email", valueEdit.getText().toString().trim());
                            prefsEditor.commit();
                            AgentViews.emailView.setText(valueEdit.getText().toString().trim());
                        }else if(field.equals("AgentMobile")) {
                            AgentViews.mobileView.setText(valueEdit.getText().toString().trim());
                        }

                        progressDialog.dismiss();

                        ToastHelper.showSuccessToast(context,jsonObject.get("Message").getAsString());

                    }
                   else{
                        progressDialog.dismiss();

                        ToastHelper.showFailToast(context, jsonObject.get("Message").getAsString());
                    }
                }catch (Exception e){
                    progressDialog.dismiss();
                    Log.d("WHATS ERROR???",e.toString());
                    MessageHelper.showMessage(getContext(),"Something Went Wrong...!!");
                }

            }

        });
    }
}
