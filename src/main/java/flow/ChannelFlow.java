package flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

// Flow operator with its own context, capacity and buffer-overflow mode; collects in that context.
public abstract class ChannelFlow implements FusibleFlow {
    public final CoroutineContext context;
    public final int capacity;
    public final int onBufferOverflow;

    public ChannelFlow(CoroutineContext context, int capacity, int onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    public abstract ChannelFlow create(CoroutineContext context, int capacity, int onBufferOverflow);

    public abstract Flow upstream();

    public abstract Object flowCollect(FlowCollector collector, Continuation continuation);

    @Override
    public Flow fuseFlow(CoroutineContext context, int capacity, int bufferOverflow) {
        return create(context, capacity, bufferOverflow);
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return BuildersKt.withContext(context, (scope, cont) -> flowCollect(collector, cont), continuation);
    }
}
