/*
 * Continuation frame for Machine.runLocked that keeps a machine and a mutex across suspension
 * along with the last result; resuming re-enters runLocked with itself so the call continues past
 * its suspension point.
 */
package coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class MachineContinuation extends ContinuationImpl {
    public Machine machine;
    public Mutex sharedState;
    public final Machine this$0;
    public Object result;
    public int labelBits;

    public MachineContinuation(Machine machine, ContinuationImpl completion) {
        super(completion);
        this.this$0 = machine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed for the callee's state machine.
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.runLocked(this);
    }
}
