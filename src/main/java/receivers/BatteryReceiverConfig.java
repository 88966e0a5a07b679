/*
 * Holds the IntentFilter a receiver matches; the constructor assigns nothing, leaving it null
 * until set.
 */
package receivers;

import android.content.IntentFilter;

// Receiver settings: the broadcasts a receiver matches.
public final class BatteryReceiverConfig {
    public IntentFilter intentFilter;

    public BatteryReceiverConfig(int priority, boolean exported) {}
}
