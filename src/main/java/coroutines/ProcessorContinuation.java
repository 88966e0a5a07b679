package coroutines;

/**
 * Keeps Processor.process's state across suspension; resuming stores the result and re-enters
 * process.
 */
public final class ProcessorContinuation extends t4.c_2 {
    public final Processor this$0;
    public Object value;
    public int labelBits;
    public Object result;
    public S4.d_2 subject;

    public ProcessorContinuation(Processor processor, t4.c_2 completion) {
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
