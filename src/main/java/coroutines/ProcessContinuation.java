/*
 * Continuation frame for the static Pipeline.handleMessage that saves a pipeline, a
 * CompletableDeferred target and a value while suspended; resumption records the result and
 * re-enters handleMessage with a null second argument and this frame.
 */
package coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CompletableDeferred;

public final class ProcessContinuation extends ContinuationImpl {
    public Pipeline pipeline;
    public CompletableDeferred target;
    public Object value;
    public final Pipeline this$0;
    public int labelBits;
    public Object result;

    public ProcessContinuation(Pipeline pipeline, ContinuationImpl completion) {
        super(completion);
        this.this$0 = pipeline;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed for the callee's state machine.
        this.labelBits |= Integer.MIN_VALUE;
        return Pipeline.handleMessage(this.this$0, null, this);
    }
}
