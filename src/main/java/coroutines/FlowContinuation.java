package coroutines;

/**
 * Keeps Processor.processFlow's state across suspension; resuming stores the result and re-enters
 * processFlow.
 */
public final class FlowContinuation extends t4.c_2 {
    public final Processor this$0;
    public boolean flag;
    public S4.d_2 subject;
    public Object result;
    public int labelBits;

    public FlowContinuation(Processor processor, t4.c_2 completion) {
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
