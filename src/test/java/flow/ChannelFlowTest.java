/*
 * Checks ChannelFlowOperator and ChannelFlowTransform, which collect an upstream flow in a given
 * context and pass its values on to the caller. Here a CoroutineName marks that context. Both the
 * upstream source and Tens assert the marker. collect wraps everything in flow { }, so a value
 * that arrives from the wrong context fails the test.
 */
package flow;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.*;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.*;
import kotlinx.coroutines.flow.*;
import org.junit.Test;

public class ChannelFlowTest {
    static final CoroutineName name = new CoroutineName("op");
    /**
     * JUnit makes a new test instance for each method, so each test starts with an empty list.
     */
    final List<Object> seen = new ArrayList<>();

    // Collects inside kotlinx's flow { } builder, which checks that values arrive in the caller's context.
    void collect(Flow flow) throws InterruptedException {
        Flow outer = FlowKt.flow((out, c) -> flow.collect(out, c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> outer.collect((v, k) -> {
            seen.add(v);
            return Unit.INSTANCE;
        }, c));
    }

    // Even values wait until cancelled; odd ones emit ten times the value.
    static final class Tens extends SuspendLambda implements Function3<Object, Object, Object, Object> {
        /**
         * Arity 3: collector, value and continuation.
         */
        Tens() { super(3); }

        @Override
        public Object invoke(Object out, Object v, Object c) {
            assertSame(name, ((Continuation) c).getContext().get(CoroutineName.Key));
            // For 2 the block never returns normally, so only cancellation, when 3 arrives, ends
            // it.
            return (Integer) v % 2 == 0 ? DelayKt.awaitCancellation((Continuation) c)
                    : ((FlowCollector) out).emit((Integer) v * 10, (Continuation) c);
        }

        @Override
        protected Object invokeSuspend(Object result) { return result; }
    }

    @Test
    public void operatorCollectsUpstreamInItsContext() throws Exception {
        Flow source = (out, c) -> {
            assertSame(name, c.getContext().get(CoroutineName.Key));
            return FlowKt.flowOf(1, 2, 3).collect(out, c);
        };
        ChannelFlowOperator op = new ChannelFlowOperator(0, 0, source, name);
        collect(op);
        assertEquals(List.of(1, 2, 3), seen);
        Flow failing = (out, c) -> { throw new IllegalStateException("up"); };
        // The upstream's exception reaches the collector with its type and message unchanged.
        Exception e = assertThrows(IllegalStateException.class, () -> collect(new ChannelFlowOperator(0, 0, failing, name)));
        assertEquals("up", e.getMessage());
        // Fusing gives a new ChannelFlow over the same upstream, with the requested capacity of 4.
        ChannelFlow made = (ChannelFlow) op.fuseFlow(name, 4, 1);
        assertSame(source, made.upstream());
        assertEquals(4, made.capacity);
    }

    /**
     * The timeout ends the test if the block waiting on 2 is never cancelled.
     */
    @Test(timeout = 10000)
    public void transformRunsPerValueAndLatestCancelsRunning() throws Exception {
        collect(new ChannelFlowTransform(new Tens(), FlowKt.flowOf(1, 2, 3), name, -2, 0));
        // 1 gives 10, the block for 2 waits until it is cancelled, and 3 gives 30.
        assertEquals(List.of(10, 30), seen);
    }
}
