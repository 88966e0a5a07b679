/*
 * Keeps one tracker per process, built on first use from the application's SensorManager and a
 * main-looper Handler. Registered samplers in listeners write into the concurrent values map, and
 * collectValues and snapshot flush them and return a copied list of the values. The four
 * SessionTask objects, kinds 0 to 3, are created once and reused, so the same instances can be
 * posted to and removed from the handler. They share this tracker's lock, started flag and delay.
 */
package analytics.tracker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import telemetry.SensorSampler;

// Singleton that flushes registered sensor samplers into a shared value map; session steps run on a single executor.
public final class SensorTracker {

    /**
     * Holds the accelerometer, magnetic field and gyroscope type ids, and its size() sizes both
     * maps. BitSet(6) allocates one 64-bit word and the highest bit set here is 4, so size()
     * returns 64.
     */
    public static final BitSet sensorTypes;
    public static final Handler mainHandler;
    public static volatile SensorTracker instance;

    public final Object lock = new Object();

    public final ExecutorService executor;

    public final Handler handler;

    public final SensorManager sensorManager;

    public final HashMap<Object, SensorSampler> listeners;

    public final ConcurrentHashMap<Object, Object> values;

    public final SessionTask startTask;

    public final SessionTask pollTask;
    public final SessionTask stopTask;
    public final SessionTask timeoutTask;

    public boolean ready;
    public boolean started;

    /**
     * Poll interval in half-second units. The timeout step replaces 0 with 1 and posts pollTask
     * after delay * 500 ms.
     */
    public int delay;

    public SensorTracker(SensorManager sensorManager, Handler handler) {
        this.listeners = new HashMap<>(sensorTypes.size());
        this.values = new ConcurrentHashMap<>(sensorTypes.size());
        this.startTask = new SessionTask(this, 0);
        this.pollTask = new SessionTask(this, 1);
        this.stopTask = new SessionTask(this, 2);
        this.delay = 1;
        this.timeoutTask = new SessionTask(this, 3);
        this.executor = Executors.newSingleThreadExecutor();
        this.sensorManager = sensorManager;
        this.handler = handler;
    }

    // Lazily creates the shared instance with double-checked locking.
    public static SensorTracker getInstance(Context context) {
        // Lock-free fast path. The volatile field means a published instance is seen fully
        // constructed.
        if (instance != null) {
            return instance;
        }
        // Looked up before the lock is taken, so concurrent first callers may each fetch the
        // service, but only one of them constructs the tracker.
        final SensorManager sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (instance == null) {
            synchronized (SensorTracker.class) {
                if (instance == null) {
                    instance = new SensorTracker(sensorManager, mainHandler);
                }
            }
        }
        return instance;
    }

    // Flushes every sampler into the value map and returns a copy of the values.
    public final CopyOnWriteArrayList collectValues() {
        // Passes true to flush and does not check ready. snapshot passes false and does check
        // ready.
        for (SensorSampler sampler : this.listeners.values()) {
            sampler.flush(this.values, true);
        }
        // Retain snapshot of current captured value(s)
        return this.values == null || values.isEmpty() ? new CopyOnWriteArrayList(Collections.EMPTY_LIST) : new CopyOnWriteArrayList(this.values.values());
    }

    /**
     * Under the lock, samplers are flushed only when some are registered. With none, the copy
     * still holds whatever values earlier flushes left in the map.
     */
    public final CopyOnWriteArrayList snapshot() {
        CopyOnWriteArrayList samples;
        synchronized (this.lock) {
            // Samplers are only flushed once the tracker is ready.
            if (!this.listeners.isEmpty() && this.ready) {
                for (final SensorSampler v : listeners.values()) {
                    v.flush(this.values, false);
                }
            }
            samples = this.values.isEmpty() ? new CopyOnWriteArrayList(Collections.emptyList()) : new CopyOnWriteArrayList(this.values.values());
        }
        return samples;
    }

    static {
        // Created at class load, so loading this class needs the main Looper to exist.
        mainHandler = new Handler(Looper.getMainLooper());
        sensorTypes = new BitSet(6);
        SensorTracker.sensorTypes.set(Sensor.TYPE_ACCELEROMETER);
        SensorTracker.sensorTypes.set(Sensor.TYPE_MAGNETIC_FIELD);
        SensorTracker.sensorTypes.set(Sensor.TYPE_GYROSCOPE);
    }
}
