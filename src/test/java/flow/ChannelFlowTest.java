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
    final CoroutineName name = new CoroutineName("op");
    final List<Object> seen = new ArrayList<>();
    final FlowCollector into = (v, c) -> {
        assertSame(name, c.getContext().get(CoroutineName.Key));
        seen.add(v);
        return Unit.INSTANCE;
    };

    void collect(Flow flow) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> flow.collect(into, c));
    }

    // Even values wait until cancelled; odd ones emit ten times the value.
    static final class Tens extends SuspendLambda implements Function3<Object, Object, Object, Object> {
        Tens() { super(3); }

        @Override
        public Object invoke(Object out, Object v, Object c) {
            return (Integer) v % 2 == 0 ? DelayKt.awaitCancellation((Continuation) c)
                    : ((FlowCollector) out).emit((Integer) v * 10, (Continuation) c);
        }

        @Override
        protected Object invokeSuspend(Object result) { return result; }
    }

    @Test
    public void operatorCollectsUpstreamInItsContext() throws Exception {
        Flow source = FlowKt.flowOf(1, 2, 3);
        ChannelFlowOperator op = new ChannelFlowOperator(0, 0, source, name);
        collect(op);
        assertEquals(List.of(1, 2, 3), seen);
        ChannelFlow made = (ChannelFlow) op.fuseFlow(name, 4, 1);
        assertSame(source, made.upstream());
        assertEquals(4, made.capacity);
    }

    @Test(timeout = 10000)
    public void transformRunsPerValueAndLatestCancelsRunning() throws Exception {
        collect(new ChannelFlowTransform(new Tens(), FlowKt.flowOf(1, 2, 3), name, -2, 0));
        assertEquals(List.of(10, 30), seen);
    }
}
