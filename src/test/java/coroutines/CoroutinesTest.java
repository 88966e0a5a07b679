/*
 * Calls Kotlin suspend helpers from Java with continuations passed by hand. Helpers that finish at
 * once are invoked with null continuations. The rest run inside runBlocking and start
 * undispatched, so each stops at its first suspension. A locked Mutex or an incomplete
 * CompletableDeferred holds them there while the test checks they are still active; the test then
 * releases them and awaits the result.
 */
package coroutines;

import static kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import iteration.IterationUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.*;
import org.junit.Test;

public class CoroutinesTest {
    /**
     * The body passes its continuation to the suspend call it makes and returns that call's
     * result, which may be the suspended marker.
     */
    interface Body extends Function2<CoroutineScope, Continuation<? super Object>, Object> {
    }

    private static Object run(Body block) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    // Runs body at once, up to its first suspension.
    private static Deferred<Object> start(CoroutineScope scope, Body body) {
        // The child runs on the caller's thread before async returns, so isActive right afterwards
        // means the body really suspended.
        return BuildersKt.async(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED, body);
    }

    @Test
    public void cancelLambdaCancelsItsJob() {
        Job job = JobKt.Job((Job) null);
        new CancelLambda(job, null).invoke(NoOpCollector.INSTANCE, null, null);
        assertTrue(job.isCancelled());
    }

    @Test
    public void startLambdaStartsItsLazyJob() {
        // Unconfined runs the lazy body in place once something starts it, and the body returns at
        // once, so the job completes inside StartLambda.invoke.
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.LAZY, (s, k) -> Unit.INSTANCE);
        new StartLambda(job, null).invoke(null, null);
        assertTrue(job.isCompleted());
    }

    @Test
    public void instanceCheckAcceptsDataItemsUpToExpectedVersion() {
        InstanceCheckLambda check = new InstanceCheckLambda(new Item(5), null);
        // With Item(5) expected, DataItem 5 passes and DataItem 6 fails. Closed(5) fails too, so
        // the type counts as well as the number.
        assertEquals(true, check.invoke(new DataItem(5, "a"), null));
        assertEquals(false, check.invoke(new DataItem(6, "b"), null));
        assertEquals(false, check.invoke(new Closed(5), null));
    }

    @Test
    public void notClosedRejectsOnlyClosed() {
        NotClosedLambda check = new NotClosedLambda(2, null);
        assertEquals(true, check.invoke(null, null));
        assertEquals(false, check.invoke(new Closed(1), null));
    }

    @Test
    public void unitLambdaAndNoOpCollectorReturnUnit() {
        assertSame(Unit.INSTANCE, new UnitSuspendLambda(2, null).invoke(null, null));
        assertSame(Unit.INSTANCE, NoOpCollector.INSTANCE.emit("x", null));
    }

    @Test
    public void initializeWaitsForEachStage() throws Exception {
        CompletableDeferred<Object> stage = CompletableDeferred((Job) null);
        // Only the second stage is pending, so initialize must suspend on it.
        Pipeline p = new Pipeline(List.of(CompletableDeferred(1), stage));
        assertSame(Unit.INSTANCE, run((scope, k) -> {
            Deferred<Object> init = start(scope, (s, c) -> p.initialize(c));
            assertTrue(init.isActive());
            stage.complete(2);
            return init.await(k);
        }));
    }

    @Test
    public void readItemWaitsForNewerItemFromWaitingHandler() throws Exception {
        Pipeline p = new Pipeline(List.of());
        DataItem v1 = new DataItem(1, "a"), v2 = new DataItem(2, "b");
        assertSame(v2, run((scope, k) -> {
            // Stores v1 without suspending because the mutex is free; the next line relies on
            // that, since this return value is ignored.
            Pipeline.handleMessage(p, v1, k);
            assertSame(v1, Pipeline.readItem(p, false, k));
            Deferred<Object> reader = start(scope, (s, c) -> Pipeline.readItem(p, true, c));
            // Holding the mutex makes the next handleMessage suspend, because it takes p.mutex
            // before storing.
            p.mutex.tryLock(null);
            Deferred<Object> handler = start(scope, (s, c) -> Pipeline.handleMessage(p, v2, c));
            assertTrue(reader.isActive() && handler.isActive());
            // Releasing the mutex lets the handler store v2, which wakes the reader waiting for a
            // newer item.
            p.mutex.unlock(null);
            return reader.await(k);
        }));
    }

    @Test
    public void processWaitsForMutexAndDropsWhileOff() throws Exception {
        List<Object> got = new ArrayList<>();
        Processor pr = new Processor((v, c) -> got.add(v) ? Unit.INSTANCE : null);
        // The mutex is locked beforehand, so process and then processFlow queue on it in that
        // order.
        pr.mutex.tryLock(null);
        run((scope, k) -> {
            Deferred<Object> sent = start(scope, (s, c) -> pr.process("a", c));
            Deferred<Object> off = start(scope, (s, c) -> pr.processFlow(false, c));
            assertTrue(sent.isActive() && off.isActive() && got.isEmpty());
            // The mutex serves waiters first come, first served, so "a" reaches the consumer
            // before processing is switched off.
            pr.mutex.unlock(null);
            return off.await(k);
        });
        // Processing is off now, so "b" is dropped.
        run((scope, k) -> pr.process("b", k));
        assertEquals(List.of("a"), got);
    }

    @Test
    public void runLockedHoldsMutexWhileStepWaits() throws Exception {
        CompletableDeferred<Object> ready = CompletableDeferred((Job) null);
        Machine m = new Machine(ready);
        assertEquals(2, run((scope, k) -> {
            // The first call holds sharedState while it waits on ready; the second waits for the
            // lock, as isLocked shows.
            Deferred<Object> first = start(scope, (s, c) -> m.runLocked(c));
            Deferred<Object> second = start(scope, (s, c) -> m.runLocked(c));
            assertTrue(first.isActive() && second.isActive() && m.sharedState.isLocked());
            ready.complete(Unit.INSTANCE);
            return second.await(k);
        }));
    }

    @Test
    public void iterateKeepsLastNonNullResult() throws Exception {
        CompletableDeferred<Object> last = CompletableDeferred((Job) null);
        assertEquals("x", run((scope, k) -> {
            Deferred<Object> it = start(scope, (s, c) -> IterationUtils.iterate(List.of(CompletableDeferred("x"), last), "-", c));
            assertTrue(it.isActive());
            // A null result leaves the earlier "x" in place, and iterate returns it.
            last.complete(null);
            return it.await(k);
        }));
    }

    @Test
    public void filterDropsClosedAndResumesAfterDownstream() throws Exception {
        CompletableDeferred<Object> gate = CompletableDeferred((Job) null);
        List<Object> got = new ArrayList<>();
        FilterCollector f = new FilterCollector(new NotClosedLambda(2, null), (v, c) -> got.add(v) ? gate.await(c) : null);
        DataItem item = new DataItem(1, "a");
        run((scope, k) -> {
            // Closed(2) is dropped before it reaches downstream and without suspending, which
            // matters because the return value is ignored.
            f.emit(new Closed(2), k);
            Deferred<Object> emit = start(scope, (s, c) -> f.emit(item, c));
            assertTrue(emit.isActive());
            // The item is already recorded; emit completes only after downstream's wait on gate
            // ends.
            gate.complete(Unit.INSTANCE);
            return emit.await(k);
        });
        assertEquals(List.of(item), got);
    }
}
