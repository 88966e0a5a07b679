/*
 * Continuation frame for Processor.process that keeps a value and a mutex between suspensions; on
 * resumption it stores the result and calls process with a null argument and this frame, from
 * which it restores its state.
 */
package coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ProcessorContinuation extends ContinuationImpl {
    public final Processor this$0;
    public Object value;
    public int labelBits;
    public Object result;
    public Mutex mutex;

    public ProcessorContinuation(Processor processor, ContinuationImpl completion) {
        super(completion);
        this.this$0 = processor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed for the callee's state machine.
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.process(null, this);
    }
}
