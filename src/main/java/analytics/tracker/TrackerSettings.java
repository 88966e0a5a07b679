package analytics.tracker;

import android.app.Application;

import java.util.HashMap;

// Holder for tracker configuration values.
public class TrackerSettings {

    public final HashMap extras = new HashMap<>();
    /**
     * Fields are plain public state; enabled comes from the constructor, and the others keep Java
     * defaults (trackingId null) until assigned.
     */
    public boolean enabled;
    public String trackingId;
    public Application application;
    public byte[] payload;
    public int sampleRate;
    public String sessionId = null;
    public String userAgent;

    public TrackerSettings(Boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getTrackingId() {
        return this.trackingId;
    }
}
