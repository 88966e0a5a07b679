/*
 * Continuation frame for a suspending call on Pipeline that keeps a pipeline, a stage counter and
 * the last result between suspensions; on resumption it re-enters Pipeline.initialize with itself
 * so that call can continue where it stopped.
 */
package coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChainContinuation extends ContinuationImpl {
    public Pipeline pipeline;
    public int stage;
    public final Pipeline this$0;
    public Object result;
    public int labelBits;

    public ChainContinuation(Pipeline pipeline, ContinuationImpl completion) {
        super(completion);
        this.this$0 = pipeline;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed for the callee's state machine.
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.initialize(this);
    }
}
