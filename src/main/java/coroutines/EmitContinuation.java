/*
 * Continuation frame for FilterCollector.emit; on resumption it stores the result and calls emit
 * again with a null value and this frame, so emit takes its saved state from the frame rather than
 * from the value argument.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public final FilterCollector $collector;
    public Object result;
    public int labelBits;

    public EmitContinuation(FilterCollector collector, Continuation completion) {
        super(completion);
        this.$collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed for the callee's state machine.
        this.labelBits |= Integer.MIN_VALUE;
        return this.$collector.emit(null, this);
    }
}
