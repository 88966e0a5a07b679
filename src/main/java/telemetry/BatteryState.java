/*
 * Holds one shared receiver configuration, built once when the class loads, that filters for the
 * system battery-changed broadcast; the abstract class offers only this static field.
 */
package telemetry;

import android.content.IntentFilter;

import receivers.BatteryReceiverConfig;

public abstract class BatteryState {
    public static final BatteryReceiverConfig batteryInfo;

    static {
        BatteryReceiverConfig batteryReceiverConfig = new BatteryReceiverConfig(10, false);
        batteryReceiverConfig.intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        batteryInfo = batteryReceiverConfig;
    }
}
