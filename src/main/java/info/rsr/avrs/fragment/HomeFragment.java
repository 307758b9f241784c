/*
 * Builds the home screen with a link button and a button that opens ProjectsByClustorId. On the
 * first visit it also covers the window with a one-time celebration overlay. A boolean in the
 * "info.rsr.avrsa" preferences file records that the overlay was shown. That flag is written as
 * soon as the overlay is added, so the overlay appears once even if the fragment is left before it
 * is closed. Closing the overlay removes it and starts five confetti particle systems, each
 * anchored on an emitter view that onCreateView looks up from the layout.
 */
package info.rsr.avrs.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.plattysoft.leonids.ParticleSystem;

import info.rsr.avrs.R;
import info.rsr.avrs.activity.ProjectsByClustorId;

public class HomeFragment extends Fragment {

    private static final String TAG = HomeFragment.class.getSimpleName();

    ImageButton poweredByButton;

    Button projectsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Anchor views the confetti particle systems emit from. They are assigned in onCreateView
     * before showVictoryCelebration can run, so the close handler finds them set.
     */
    View victoryEmitter1;
    View victoryEmitter2;
    View victoryEmitter3;
    View victoryEmitter4;
    View victoryEmitter5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        poweredByButton = (ImageButton) view.findViewById(R.id.powerd_by);
        projectsButton = (Button) view.findViewById(R.id.projects_Button);
        victoryEmitter1 = view.findViewById(R.id.victory_celebration_emiter_1);
        victoryEmitter2 = view.findViewById(R.id.victory_celebration_emiter_2);
        victoryEmitter3 = view.findViewById(R.id.victory_celebration_emiter_3);
        victoryEmitter4 = view.findViewById(R.id.victory_celebration_emiter_4);
        victoryEmitter5 = view.findViewById(R.id.victory_celebration_emiter_5);

        // The default false means a fresh install, or one with cleared data, shows the overlay.
        if (!getActivity().getSharedPreferences("info.rsr.avrsa", Context.MODE_PRIVATE).getBoolean("victory_celebrations_shown", false)) {
            showVictoryCelebration();
        }


        poweredByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an http URI hands the address to whatever app handles web
                // links.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.developer.example"));
                startActivity(intent);
            }
        });



        projectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), ProjectsByClustorId.class);
                startActivity(i);
            }
        });


        return view;
    }

    private void showVictoryCelebration() {
        // Inflated with a null parent and added straight to the decor view, so it lies over the
        // whole window, above the fragment's own layout.
        final LinearLayout celebrationView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.natasha_ok, null, false);
        Button closeButton = (Button) celebrationView.findViewById(R.id.tutorial_full_screen_close_button);
        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(celebrationView);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(celebrationView);
                startConfettiAnimations();
            }
        });

        // Width is 0 until the first layout pass, so the slide-in waits for it. Setting X to the
        // width (say 1080) parks the overlay just past the right edge, and animating translationX
        // to 0 slides it in over 1000 ms.
        celebrationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                celebrationView.setX(celebrationView.getWidth());
                celebrationView.animate().translationX(0).setDuration(1000).start();

                // The listener removes itself so later layout passes don't restart the slide;
                // below API 16 the older removeGlobalOnLayoutListener name is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    celebrationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    celebrationView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });


        // apply writes the flag in the background without blocking the UI thread.
        getActivity().getSharedPreferences("info.rsr.avrsa", Context.MODE_PRIVATE).edit().putBoolean("victory_celebrations_shown", true).apply();
    }

    /**
     * Each system allows up to 270 particles that live 6300 ms, and each emits for 6300 ms.
     * Emitters 1, 2, 4 and 5 release 8 particles per second; emitter 3 releases only 4, over the
     * wider 0 to 180 degree range. A small acceleration at 90 degrees pulls every particle
     * downward.
     */
    private void startConfettiAnimations() {
        // One particle emitter per celebration view, each with its own drawable
        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_1, 6300L)
                .setSpeedModuleAndAngleRange(0.0f, 0.45f, 0, 45)
                .setRotationSpeed(144.0f)
                .setAcceleration(7e-05f, 90)
                .emit(victoryEmitter1, 8, 6300);

        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_2, 6300L)
                .setSpeedModuleAndAngleRange(0.0f, 0.45f, 0, 45)
                .setRotationSpeed(144.0f)
                .setAcceleration(7e-05f, 90)
                .emit(victoryEmitter2, 8, 6300);

        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_5, 6300L)
                .setSpeedModuleAndAngleRange(0.0f, 0.45f, 0, 180)
                .setRotationSpeed(144.0f)
                .setAcceleration(7e-05f, 90)
                .emit(victoryEmitter3, 4, 6300);

        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_3, 6300L)
                .setSpeedModuleAndAngleRange(0.0f, 0.45f, 90, 180)
                .setRotationSpeed(144.0f)
                .setAcceleration(7e-05f, 90)
                .emit(victoryEmitter4, 8, 6300);

        new ParticleSystem(getActivity(), 270, R.drawable.victory_celebration_material_4, 6300L)
                .setSpeedModuleAndAngleRange(0.0f, 0.45f, 90, 180)
                .setRotationSpeed(144.0f)
                .setAcceleration(7e-05f, 90)
                .emit(victoryEmitter5, 8, 6300);
    }


}
