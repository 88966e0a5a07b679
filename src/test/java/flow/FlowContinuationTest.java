/*
 * Checks ContinuationWrapper and ExceptionContext. ContinuationWrapper carries its own context,
 * forwards resumption to the continuation it wraps and reports a wrapper it wraps as its caller
 * frame. ExceptionContext answers context queries from the context it wraps.
 */
package flow;

import static org.junit.Assert.*;

import kotlin.Unit;
import kotlin.coroutines.*;
import kotlinx.coroutines.*;
import org.junit.Test;

public class FlowContinuationTest {
    final CoroutineName name = new CoroutineName("n");

    @Test
    public void wrapperForwardsResumeAndReportsFrames() {
        Object[] got = new Object[1];
        Continuation last = new Continuation() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object r) { got[0] = r; }
        };
        ContinuationWrapper inner = new ContinuationWrapper(EmptyCoroutineContext.INSTANCE, last);
        ContinuationWrapper outer = new ContinuationWrapper(name, inner);
        outer.resumeWith("x");
        assertEquals("x", got[0]);
        assertSame(name, outer.getContext());
        assertSame(inner, outer.getCallerFrame());
        // inner wraps a plain Continuation and reports no frame for it, while outer reports inner.
        assertNull(inner.getCallerFrame());
    }

    @Test
    public void exceptionContextDelegates() {
        ExceptionContext ctx = new ExceptionContext(name, new IllegalStateException());
        assertSame(name, ctx.get(CoroutineName.Key));
        // Removing the only element leaves the empty context, and fold then visits that single
        // element once.
        assertSame(EmptyCoroutineContext.INSTANCE, ctx.minusKey(CoroutineName.Key));
        assertSame(name, ctx.plus(Dispatchers.getUnconfined()).get(CoroutineName.Key));
        assertEquals(1, (int) ctx.fold(0, (acc, e) -> (Integer) acc + 1));
        assertSame(Unit.INSTANCE, NoOpCollector.instance.emit(1, EmptyContinuation.instance));
    }
}
