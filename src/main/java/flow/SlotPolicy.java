/*
 * Abstract policy that tells, for a SlotOwner, whether it accepts it, and builds a Continuation
 * array for it.
 */
package flow;

import kotlin.coroutines.Continuation;

public abstract class SlotPolicy {
    public abstract Continuation[] createSlots(SlotOwner owner);

    public abstract boolean accepts(SlotOwner owner);
}
