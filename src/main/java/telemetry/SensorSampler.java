/*
 * Listens to one hardware sensor and hands each event to an executor as a SensorEventTask, keeping
 * two reading slots with their times. buildSnapshot reports those slots as start and end values in
 * a small map of short keys. Samplers are equal when their sensor type, name and vendor match, so
 * flush can key a shared map by sampler and replace or skip the entry for the same sensor. flush
 * can also clear the slots so the next window starts empty.
 */
package telemetry;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import app.task.SensorEventTask;

public final class SensorSampler implements SensorEventListener {
    public double accumulatedDelta;
    public final ExecutorService executor;
    /**
     * Slots 0 and 1 each hold one value array or null; flush treats a null slot 0 as having no
     * data yet.
     */
    public final float[][] readings;
    public final long[] readingTimes;
    public final String sensorName;
    public final int sensorType;
    public final String vendor;
    public final int hash;
    public long lastTimestamp;

    public SensorSampler(Sensor sensor, ExecutorService executorService) {
        this.readings = new float[2][];
        this.readingTimes = new long[2];
        this.executor = executorService;
        int type = sensor.getType();
        this.sensorType = type;
        String name = sensor.getName();
        // A null name or vendor becomes an empty string so that equals and hashCode never meet
        // null.
        this.sensorName = name == null ? "" : name;
        String vendor = sensor.getVendor();
        this.vendor = vendor == null ? "" : vendor;
        // Precomputed from the same fields that equals() compares.
        this.hash = ((((type + 31) * 31) + this.sensorName.hashCode()) * 31) + this.vendor.hashCode();
    }

    /**
     * Only the common prefix is compared: for {1,2,9} and {4,6} it sums 9 and 16 and returns 5.
     */
    public static double euclideanDistance(float[] first, float[] second) {
        int min = Math.min(first.length, second.length);
        double sum = 0.0d;
        for (int i = 0; i < min; i++) {
            sum += StrictMath.pow(first[i] - second[i], 2.0d);
        }
        return Math.sqrt(sum);
    }

    public final ConcurrentHashMap buildSnapshot() {
        // Only the slots that are set appear in the map; a sampler with no data yields just the
        // type, name and vendor.
        ConcurrentHashMap snapshot = new ConcurrentHashMap(7);
        snapshot.put("sT", Integer.valueOf(this.sensorType));
        snapshot.put("sN", this.sensorName);
        snapshot.put("sV", this.vendor);
        float[] startValues = this.readings[0];
        if (startValues != null) {
            ArrayList startList = new ArrayList(startValues.length);
            for (float value : startValues) {
                startList.add(Float.valueOf(value));
            }
            snapshot.put("sVS", startList);
        }
        float[] endValues = this.readings[1];
        if (endValues != null) {
            ArrayList endList = new ArrayList(endValues.length);
            for (float value : endValues) {
                endList.add(Float.valueOf(value));
            }
            snapshot.put("sVE", endList);
        }
        return snapshot;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SensorSampler)) {
            return false;
        }
        SensorSampler sensorSampler = (SensorSampler) obj;
        return this.sensorType == sensorSampler.sensorType && this.sensorName.equals(sensorSampler.sensorName) && this.vendor.equals(sensorSampler.vendor);
    }

    /**
     * With data, a fresh snapshot is always stored, and reset also clears the slots, times and
     * running totals. Without data, a bare snapshot is added only if the map has no entry for this
     * sensor, so an earlier snapshot that holds values is kept.
     */
    public final void flush(ConcurrentHashMap snapshots, boolean reset) {
        if (this.readings[0] != null) {
            snapshots.put(this, buildSnapshot());
            if (reset) {
                for (int i = 0; i < this.readings.length; i++) {
                    this.readings[i] = null;
                }
                for (int i = 0; i < this.readingTimes.length; i++) {
                    this.readingTimes[i] = 0L;
                }
                this.accumulatedDelta = 0.0d;
                this.lastTimestamp = 0L;
                return;
            }
            return;
        }
        if (snapshots.containsKey(this)) {
            return;
        }
        snapshots.put(this, buildSnapshot());
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // The callback only queues the task; the event is processed on the executor.
        this.executor.execute(new SensorEventTask(this, sensorEvent, 9, false));
    }
}
