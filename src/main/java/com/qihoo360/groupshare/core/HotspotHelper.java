package com.qihoo360.groupshare.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.qihoo360.groupshare.utils.AppPreferences;

/**
 * Shake-to-receive: while started and not paused it watches the accelerometer, and a firm shake
 * (with the shake setting on) becomes onShakePhone. Shakes closer together than a second and a
 * half count once.
 */
public class HotspotHelper implements SensorEventListener {
    /** Acceleration, gravity included, above which a movement is a shake (m/s², about 1.7 g). */
    private static final float SHAKE_THRESHOLD = 17f;
    private static final long SHAKE_GAP_MS = 1500;

    private final Context context;
    private final WifiListener listener;
    private final SensorManager sensorManager;
    private boolean listening;
    private long lastShake = -1;

    public HotspotHelper(Context context, WifiListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        resume();
    }

    public void resume() {
        if (!listening && sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void pause() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    public void destroy() {
        pause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double force = Math.sqrt(x * x + y * y + z * z);
        long now = SystemClock.elapsedRealtime();
        if (force > SHAKE_THRESHOLD && (lastShake < 0 || now - lastShake > SHAKE_GAP_MS) && AppPreferences.isShakeOpen(context)) {
            lastShake = now;
            listener.onShakePhone();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
