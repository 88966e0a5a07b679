/*
 * Continuation frame for Processor.processFlow that holds a mutex, a boolean and the last result
 * across suspension; resuming re-enters processFlow with a null argument and this frame so it
 * continues from its saved label.
 */
package coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class FlowContinuation extends ContinuationImpl {
    public final Processor this$0;
    public boolean on;
    public Mutex mutex;
    public Object result;
    public int labelBits;

    public FlowContinuation(Processor processor, ContinuationImpl completion) {
        super(completion);
        this.this$0 = processor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed for the callee's state machine.
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.processFlow(null, this);
    }
}
