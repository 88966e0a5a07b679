/*
 * Base for channel flows over one source flow; the constructor reorders its arguments into
 * ChannelFlow's context, capacity, overflow order, and upstream() returns that source.
 */
package flow;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.Flow;

// ChannelFlow over an upstream source flow.
public abstract class FlowOperator extends ChannelFlow {
    public final Flow source;

    public FlowOperator(int capacity, int onBufferOverflow, Flow source, CoroutineContext context) {
        super(context, capacity, onBufferOverflow);
        this.source = source;
    }

    @Override
    public Flow upstream() {
        return source;
    }
}
