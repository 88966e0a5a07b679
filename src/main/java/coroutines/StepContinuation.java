/*
 * Continuation frame for Machine.step that saves a machine and the last result; resuming re-enters
 * step with this frame so it continues from its saved label.
 */
package coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuation extends ContinuationImpl {
    public final Machine this$0;
    public Machine machine;
    public Object result;
    public int labelBits;

    public StepContinuation(Machine machine, ContinuationImpl completion) {
        super(completion);
        this.this$0 = machine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed for the callee's state machine.
        this.labelBits |= Integer.MIN_VALUE;
        return this.this$0.step(this);
    }
}
