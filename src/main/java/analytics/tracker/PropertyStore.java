/*
 * Each method locks the instance, so getProperty, setProperty and saveProperties never overlap.
 * saveProperties serialises the whole map as one JSON object under the "savedProperties"
 * preference key, and SharedPreferences.apply writes it asynchronously. The changed flag is only
 * initialised to false here.
 */
package analytics.tracker;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

// Synchronized string property store shared through a single instance.
public final class PropertyStore {

    public HashMap properties;
    public static final PropertyStore instance;
    public boolean changed;

    public final synchronized String getProperty(final String key) {
        return (String) this.properties.get(key);
    }

    public final synchronized void saveProperties(SharedPreferences preferences) {
        final String json = new JSONObject(this.properties).toString();
        preferences.edit().putString("savedProperties", json).apply();
    }

    public final synchronized void setProperty(final String key, final String value) {
        this.properties.put(key, value);
    }

    static {
        PropertyStore sharedSingleton = new PropertyStore();
        sharedSingleton.properties = new HashMap<>();
        sharedSingleton.changed = false;
        instance = sharedSingleton;
    }
}
