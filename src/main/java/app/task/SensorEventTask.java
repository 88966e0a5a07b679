/*
 * Copies one sensor event into a SensorSampler. The first reading of a session fills slot 0 as the
 * start. Every reading fills slot 1 as the latest, and each later reading adds its distance from
 * the previous latest to accumulatedDelta.
 */
package app.task;

import android.hardware.SensorEvent;

import telemetry.SensorSampler;

// Records one sensor event into its sampler; runs on the sampler's executor.
public final class SensorEventTask implements Runnable {
    public final SensorSampler sampler;
    public final SensorEvent event;

    public SensorEventTask(SensorSampler sampler, SensorEvent event, int kind, boolean flag) {
        this.sampler = sampler;
        this.event = event;
    }

    @Override
    public final void run() {
        SensorSampler sampler = this.sampler;
        // The values are cloned so that later changes to the event's array cannot alter the stored
        // reading.
        float[] values = this.event.values.clone();
        long timestamp = this.event.timestamp;
        // The first event of a session is kept as its start; every event becomes the latest and
        // adds its distance from the previous latest.
        if (sampler.readings[0] == null) {
            sampler.readings[0] = values;
            sampler.readingTimes[0] = timestamp;
        } else {
            sampler.accumulatedDelta += SensorSampler.euclideanDistance(sampler.readings[1], values);
        }
        sampler.readings[1] = values;
        sampler.readingTimes[1] = timestamp;
        sampler.lastTimestamp = timestamp;
    }
}
