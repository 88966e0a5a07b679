// Stand-in for an RPC library's limit update: the limit and the value it was read at.
package limits;

import transport.AtomicLimit;

public final class SizeUpdate {
    public final AtomicLimit tracker;
    public final long current;

    public SizeUpdate(AtomicLimit tracker, long current) {
        this.tracker = tracker;
        this.current = current;
    }
}
