/*
 * Base for channel-backed flow operators. collect opens a coroutine scope and builds a channel
 * from capacity and the onBufferOverflow index. It launches a producer coroutine in context that
 * runs the subclass's flowCollect into the channel, then emits everything from the channel to the
 * collector in the caller's context. fuseFlow lets a following operator replace context, capacity
 * and overflow mode by building a new instance through create.
 */
package flow;

import channels.Producer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

// Flow operator with its own context, capacity and buffer-overflow mode; collects upstream in that
// context and hands the values over a channel to the collector's context.
public abstract class ChannelFlow implements FusibleFlow {
    public final CoroutineContext context;
    public final int capacity;
    /**
     * Index into BufferOverflow.values(); an out-of-range index throws when collect builds the
     * channel.
     */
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
        return CoroutineScopeKt.coroutineScope((scope, cont) -> {
            Channel channel = ChannelKt.Channel(capacity, BufferOverflow.values()[onBufferOverflow], null);
            // The channel is closed with the producer's cause, which is null on normal completion.
            // emitAll then ends normally or rethrows the producer's failure downstream.
            BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, (inner, c) ->
                    flowCollect(new CollectorAdapter(new Producer(inner.getCoroutineContext(), channel)), c))
                    .invokeOnCompletion(cause -> { channel.close(cause); return Unit.INSTANCE; });
            return FlowKt.emitAll(collector, channel, cont);
        }, continuation);
    }
}
