/*
 * FlowOperator whose flowCollect hands the downstream collector directly to source.collect, with
 * no transform in between. When collection suspends, it returns the COROUTINE_SUSPENDED marker so
 * its caller suspends too; otherwise it returns Unit. create copies the operator over the same
 * source with a new context, capacity and overflow setting, and upstream exposes that source.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

// Collects the upstream flow straight into the downstream collector.
public final class ChannelFlowOperator extends FlowOperator {

    public ChannelFlowOperator(int capacity, int onBufferOverflow, Flow flow, CoroutineContext context) {

        super(capacity, onBufferOverflow, flow, context);
    }

    @Override
    public final Object flowCollect(FlowCollector collector, Continuation continuation) {
        final Object value = this.source.collect(collector, continuation);
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final ChannelFlow create(CoroutineContext context, final int capacity, final int onBufferOverflow) {
        return new ChannelFlowOperator(capacity, onBufferOverflow, this.source, context);
    }

    @Override
    public final Flow upstream() {
        return this.source;
    }
}
