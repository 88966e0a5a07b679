// Stand-in for a play-services sign-in service's config: the client connection it holds.
package receiver;

import com.google.android.gms.common.api.internal.E_2;

public final class BatteryReceiverConfig {
    public final E_2 connection;

    public BatteryReceiverConfig(E_2 connection) {
        this.connection = connection;
    }
}
