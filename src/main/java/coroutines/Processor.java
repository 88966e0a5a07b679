/*
 * Gates a downstream FlowCollector behind a mutex and an on/off switch. process locks, emits the
 * value if open is true, and unlocks once the emit completes, including after a suspended emit
 * resumes or throws. processFlow locks, sets open and unlocks. Both take the same mutex, so
 * turning the flow off waits for an emit in progress, and every later process call sees the new
 * setting. Values sent while off are dropped, not queued.
 */
package coroutines;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * Hands values to its downstream collector one caller at a time, while its flow is on.
 */
public final class Processor {
    /**
     * The mutex is not reentrant. A downstream emit that calls process or processFlow on the same
     * Processor would wait on it forever.
     */
    final Mutex mutex = MutexKt.Mutex(false);
    private final FlowCollector downstream;
    // Written and read only while holding mutex.
    private boolean open = true;

    public Processor(FlowCollector downstream) {
        this.downstream = downstream;
    }

    /**
     * Waits for the mutex, then emits value downstream unless the flow is off; the mutex is held
     * until the emit returns.
     */
    public Object process(Object value, Continuation continuation) {
        ProcessorContinuation c;
        if (continuation instanceof ProcessorContinuation
                && (((ProcessorContinuation) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            c = (ProcessorContinuation) continuation;
            c.labelBits -= Integer.MIN_VALUE;
        } else {
            c = new ProcessorContinuation(this, (ContinuationImpl) continuation);
        }
        Object result = c.result;
        switch (c.labelBits) {
            case 0:
                ResultKt.throwOnFailure(result);
                c.value = value;
                c.mutex = mutex;
                c.labelBits = 1;
                // A busy mutex suspends the caller; the resume enters case 1 with the lock held.
                if (c.mutex.lock(null, c) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            // Step 2 is a resume after the downstream emit suspended. The unlock sits in finally,
            // so a failed emit still frees the mutex before its exception propagates.
            case 2:
                try {
                    ResultKt.throwOnFailure(result);
                } finally {
                    c.mutex.unlock(null);
                }
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // open starts true, so values pass until processFlow is called with Boolean.FALSE.
        if (open) {
            // Set before emitting, so a resume after suspension reaches the unlock in case 2.
            c.labelBits = 2;
            try {
                result = downstream.emit(c.value, c);
            } catch (Throwable t) {
                // Releases before rethrowing when emit fails without suspending.
                c.mutex.unlock(null);
                throw t;
            }
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        // Reached when the flow is off, or when emit finished without suspending.
        c.mutex.unlock(null);
        return Unit.INSTANCE;
    }

    /**
     * Turns the flow on (Boolean.TRUE) or off (Boolean.FALSE) once the mutex is free, so a value
     * being emitted is finished first; while off, process drops its values.
     */
    public Object processFlow(Object on, Continuation continuation) {
        FlowContinuation c;
        if (continuation instanceof FlowContinuation
                && (((FlowContinuation) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            c = (FlowContinuation) continuation;
            c.labelBits -= Integer.MIN_VALUE;
        } else {
            c = new FlowContinuation(this, (ContinuationImpl) continuation);
        }
        switch (c.labelBits) {
            case 0:
                ResultKt.throwOnFailure(c.result);
                c.on = (Boolean) on;
                c.mutex = mutex;
                c.labelBits = 1;
                if (c.mutex.lock(null, c) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(c.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Example: processFlow(FALSE) called during a suspended emit waits for the lock. That
        // value is still delivered, and later process calls drop theirs.
        open = c.on;
        c.mutex.unlock(null);
        return Unit.INSTANCE;
    }
}
