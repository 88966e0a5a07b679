package coroutines;

/**
 * Resuming stores the result and re-enters the captured collector's emit with this continuation.
 */
public final class EmitContinuation extends t4.c_2 {
    public final M4.x_2 $collector;
    public Object result;
    public int labelBits;

    public EmitContinuation(M4.x_2 collector, r4.b_2 completion) {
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
