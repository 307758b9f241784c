/*
 * Shows the signed-in agent's name, email and mobile from shared preferences, where LoginActivity
 * saved them. Tapping one of them opens an EditProfileDialog for that field. The three TextViews
 * are also kept in static fields, so they outlive this fragment's view and point at the most
 * recently created one.
 */
package info.rsr.avrs.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.rsr.avrs.R;
import info.rsr.avrs.other.EditProfileDialog;

public class AgentViews extends Fragment {

    public static TextView nameView, emailView, mobileView;
    SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_agent_views, container, false);
        // These are the same default preferences LoginActivity writes, so the fields stay blank
        // until a login has succeeded.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        nameView = bindField(rootView, R.id.agent_name, "AgentName", prefs.getString("user_name", ""));
        emailView = bindField(rootView, R.id.agent_email, "AgentEmail", prefs.getString("user_email", ""));
        mobileView = bindField(rootView, R.id.agent_mobile, "AgentMobile", prefs.getString("user_mobile", ""));
        return rootView;
    }

    // Shows the value and opens the edit dialog for that field on a tap
    private TextView bindField(View rootView, int viewId, final String fieldName, String value) {
        final TextView view = (TextView) rootView.findViewById(viewId);
        view.setText(value);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the field's text as it is at the moment of the tap, along with
                // the stored agent id and key.
                new EditProfileDialog(getActivity(), fieldName, view.getText().toString(),
                        prefs.getString("agentId", ""), prefs.getString("agent_key", "")).show();
            }
        });
        return view;
    }
}
