/*
 * Holds the newest Item and lets readers wait for a newer one. Under the mutex, handleMessage
 * replaces current and swaps in a fresh deferred, then completes the old deferred, which wakes
 * every reader waiting on it. Readers loop and recheck current against the version they last saw.
 * initialize awaits the stage deferreds one after another. The volatile fields let readers check
 * without the mutex, which only orders writers.
 */
package coroutines;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * Keeps the latest handled item: handleMessage sets it, readItem waits for a newer one, and
 * initialize waits for the pipeline's stages.
 */
public final class Pipeline {
    /**
     * Only handleMessage takes it, so two messages never interleave their swaps of current and
     * next.
     */
    final Mutex mutex = MutexKt.Mutex(false);
    private final List<? extends Deferred<?>> stages;
    /**
     * Null until the first handleMessage; readers treat null as nothing to return.
     */
    private volatile Item current;
    // Completed by the next handleMessage, then replaced by a fresh one.
    private volatile CompletableDeferred<Object> next = CompletableDeferredKt.CompletableDeferred((Job) null);

    public Pipeline(List<? extends Deferred<?>> stages) {
        this.stages = stages;
    }

    /**
     * Awaits each stage in order.
     */
    public Object initialize(Continuation continuation) {
        ChainContinuation c;
        if (continuation instanceof ChainContinuation
                && (((ChainContinuation) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            c = (ChainContinuation) continuation;
            c.labelBits -= Integer.MIN_VALUE;
        } else {
            c = new ChainContinuation(this, (ContinuationImpl) continuation);
        }
        ResultKt.throwOnFailure(c.result);
        switch (c.labelBits) {
            case 0:
                c.pipeline = this;
                // The stage index is kept in the continuation, so the loop can go on past a stage
                // whose await suspended.
                c.stage = 0;
                break;
            case 1:
                // A resume means the awaited stage finished, so the index moves to the next stage.
                c.stage++;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Example with three stages where the second suspends: the call returns the marker at
        // stage 1. The resume enters case 1, sets stage 2 and awaits the last stage.
        for (; c.stage < c.pipeline.stages.size(); c.stage++) {
            c.labelBits = 1;
            // A failed stage throws, at once or through throwOnFailure on resume, and the later
            // stages are not awaited.
            if (c.pipeline.stages.get(c.stage).await(c) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the current item if it is newer than the one the reader has seen (the current one
     * when started, else none), or waits for one that is.
     */
    public static Object readItem(Pipeline pipeline, boolean started, Continuation continuation) {
        ReadItemContinuation c;
        if (continuation instanceof ReadItemContinuation
                && (((ReadItemContinuation) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            c = (ReadItemContinuation) continuation;
            c.labelBits -= Integer.MIN_VALUE;
        } else {
            c = new ReadItemContinuation(pipeline, continuation);
        }
        ResultKt.throwOnFailure(c.result);
        switch (c.labelBits) {
            case 0:
                c.pipeline = pipeline;
                c.started = started;
                // When started, the item current at entry counts as already seen, so a reader
                // starting at version 3 returns only version 4 or later. When not started, any
                // non-null item is returned.
                c.state = started ? pipeline.current : null;
                break;
            case 1:
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        while (true) {
            // Read next before current: handleMessage sets current before it replaces next.
            CompletableDeferred<Object> slot = c.pipeline.next;
            Item item = c.pipeline.current;
            if (item != null && (c.state == null || item.version > c.state.version)) {
                return item;
            }
            // No newer item, so the reader waits on the deferred it read before the check. If
            // handleMessage ran between the two reads, that deferred is already completed and
            // await returns at once, so no update is missed.
            c.labelBits = 1;
            if (slot.await(c) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
    }

    /**
     * Once it holds the mutex, makes value (an Item) the current item and completes the deferred
     * that readers wait on.
     */
    public static Object handleMessage(Pipeline pipeline, Object value, Continuation continuation) {
        ProcessContinuation c;
        if (continuation instanceof ProcessContinuation
                && (((ProcessContinuation) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            c = (ProcessContinuation) continuation;
            c.labelBits -= Integer.MIN_VALUE;
        } else {
            c = new ProcessContinuation(pipeline, (ContinuationImpl) continuation);
        }
        ResultKt.throwOnFailure(c.result);
        switch (c.labelBits) {
            case 0:
                c.pipeline = pipeline;
                c.value = value;
                c.labelBits = 1;
                // Waits for any other handleMessage to finish its swap.
                if (pipeline.mutex.lock(null, c) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
                break;
            case 1:
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // current is written before next is swapped, which is the order readItem relies on.
        c.pipeline.current = (Item) c.value;
        c.target = c.pipeline.next;
        c.pipeline.next = CompletableDeferredKt.CompletableDeferred((Job) null);
        c.pipeline.mutex.unlock(null);
        // Completed after unlocking, so readers woken here do not contend with this writer. The
        // next handleMessage completes the fresh deferred instead.
        c.target.complete(c.value);
        return Unit.INSTANCE;
    }
}
