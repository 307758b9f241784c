/*
 * Stand-in for the Leonids particle system (com.plattysoft.leonids), which no registry serves: a plain
 * emitter that adds views of its drawable at the emitter view, sends each out at a speed and angle within
 * the given ranges, turning as it goes, and removes it after its time to live.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableId;
    private final long timeToLive;
    private final Random random = new Random();
    private float speedMin, speedMax, rotationSpeed, acceleration;
    private int angleMin, angleMax, accelerationAngle;

    public ParticleSystem(Activity activity, int maxParticles, int drawableId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableId = drawableId;
        this.timeToLive = timeToLive;
    }

    /** Speed in pixels per millisecond and angle in degrees (0 is to the right, 90 down). */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int angleMin, int angleMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = angleMin;
        this.angleMax = angleMax;
        return this;
    }

    /** Rotation in degrees per second. */
    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    /** Acceleration in pixels per square millisecond, towards the angle. */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    /** Emits particlesPerSecond particles from the emitter's centre for emittingTime milliseconds. */
    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int[] location = new int[2];
        emitter.getLocationInWindow(location);
        final float x = location[0] + emitter.getWidth() / 2f;
        final float y = location[1] + emitter.getHeight() / 2f;
        // This caps the total number emitted. Leonids caps only how many particles are alive at
        // once and reuses each one as it expires.
        int count = Math.min(maxParticles, particlesPerSecond * emittingTime / 1000);
        for (int i = 0; i < count; i++) {
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emit(root, x, y);
                }
            }, i * 1000L / particlesPerSecond);
        }
    }

    private void emit(final ViewGroup root, float x, float y) {
        final ImageView particle = new ImageView(activity);
        particle.setImageResource(drawableId);
        root.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        particle.setX(x);
        particle.setY(y);
        double angle = Math.toRadians(angleMin + random.nextInt(angleMax - angleMin + 1));
        double speed = speedMin + random.nextFloat() * (speedMax - speedMin);
        double pull = acceleration * timeToLive * timeToLive / 2;
        double accelerationRadians = Math.toRadians(accelerationAngle);
        particle.animate()
                .translationXBy((float) (Math.cos(angle) * speed * timeToLive + Math.cos(accelerationRadians) * pull))
                .translationYBy((float) (Math.sin(angle) * speed * timeToLive + Math.sin(accelerationRadians) * pull))
                .rotationBy(rotationSpeed * timeToLive / 1000)
                .setDuration(timeToLive)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(particle);
                    }
                }).start();
    }
}
