/*
 * Carries Pipeline.readItem's locals between suspensions: the pipeline, the last-seen state, the
 * started flag, and the resume point in labelBits.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps Pipeline.readItem's state across suspension; resuming stores the result and re-enters
 * readItem with this continuation.
 */
public final class ReadItemContinuation extends ContinuationImpl {
    public Pipeline pipeline;
    public Item state;
    public final Pipeline this$0;
    public boolean started;
    public Object result;
    public int labelBits;

    public ReadItemContinuation(Pipeline pipeline, Continuation completion) {
        super(completion);
        this.this$0 = pipeline;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed for the callee's state machine.
        this.labelBits |= Integer.MIN_VALUE;
        // The false argument has no effect on re-entry, because case 1 keeps the started value and
        // state already saved in this continuation.
        return Pipeline.readItem(this.this$0, false, this);
    }
}
