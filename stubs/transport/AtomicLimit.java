// Stand-in for an RPC library's flow-control limit: a named atomic value and the logger that
// reports its changes.
package transport;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

public final class AtomicLimit {
    public static final Logger LOGGER = Logger.getLogger(AtomicLimit.class.getName());

    public final String name;
    public final AtomicLong value;

    public AtomicLimit(String name, long value) {
        this.name = name;
        this.value = new AtomicLong(value);
    }
}
