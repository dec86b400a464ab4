/*
 * One shared instance watches the accelerometer for whichever listener registered last. register
 * replaces any earlier listener and its settings. Each reading then goes through onSensorChanged,
 * which checks it against the stored threshold and interval before calling onShake. The sensor
 * service comes from AdsUtils.appContext, so nothing can register while that context is null.
 */
package com.ralvador.ads.sdk.utils.sensor.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ralvador.ads.sdk.AdsUtils;

/**
 * 摇一摇: tells the one registered listener when the phone is shaken, that is when the
 * acceleration beyond gravity reaches the given threshold (m/s²), at most once per interval (ms).
 */
public class ShakeSensorManager implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    private static final ShakeSensorManager INSTANCE = new ShakeSensorManager();

    private OnShakeListener mListener;
    private long mInterval;
    private float mAccelerate;
    private long mLastShakeTime;

    public static ShakeSensorManager getInstance() {
        return INSTANCE;
    }

    /**
     * Unregisters first, so a second call swaps the listener instead of adding another
     * registration. With no context or no accelerometer it returns after that unregister and
     * leaves no listener at all.
     */
    public synchronized void register(OnShakeListener listener, long interval, float accelerate) {
        unregister();
        SensorManager manager = sensorManager();
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return;
        }
        mListener = listener;
        mInterval = interval;
        mAccelerate = accelerate;
        // Zero lets the first strong enough reading fire at once, because the current wall-clock
        // millis minus 0 reach any normal interval.
        mLastShakeTime = 0;
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public synchronized void unregister() {
        SensorManager manager = sensorManager();
        // unregisterListener is called only while a listener is set, which means register got past
        // its sensor check.
        if (manager != null && mListener != null) {
            manager.unregisterListener(this);
        }
        mListener = null;
    }

    private static SensorManager sensorManager() {
        Context context = AdsUtils.appContext;
        return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copied to a local so the null check and the call use the same listener even if
        // unregister clears the field in between.
        OnShakeListener listener = mListener;
        if (listener == null || event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // At rest the magnitude is about GRAVITY_EARTH (9.80665), so the result is near 0. A
        // reading of (0, 0, 25) gives |25 − 9.81| ≈ 15.2, which fires with a threshold of 15.
        // Because of abs, near free fall (magnitude near 0) also scores about 9.8.
        double beyondGravity = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        long now = System.currentTimeMillis();
        // A strong reading inside the interval is dropped without moving mLastShakeTime, so the
        // interval always counts from the last reported shake.
        if (beyondGravity >= mAccelerate && now - mLastShakeTime >= mInterval) {
            mLastShakeTime = now;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
