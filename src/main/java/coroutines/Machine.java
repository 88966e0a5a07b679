/*
 * Serializes steps behind a mutex and a readiness gate. runLocked takes sharedState, runs step,
 * and releases the lock when step returns, throws, or resumes after suspending. step waits on the
 * ready deferred, then increments steps. Both are suspend state machines in which labelBits
 * records the resume point and its high bit marks a resumed call. steps changes only inside step,
 * so running step through runLocked keeps increments one at a time; a direct call to step takes no
 * lock.
 */
package coroutines;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * Counts steps; each step waits until the machine is ready, and runLocked takes them one at a time.
 */
public final class Machine {
    /**
     * Created unlocked and held from the start of a step until that step's result is known.
     */
    final Mutex sharedState = MutexKt.Mutex(false);
    private final Deferred<?> ready;
    private int steps;

    public Machine(Deferred<?> ready) {
        this.ready = ready;
    }

    /**
     * Runs step while holding the shared-state mutex and returns its result.
     */
    public Object runLocked(Continuation continuation) {
        MachineContinuation c;
        if (continuation instanceof MachineContinuation
                && (((MachineContinuation) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            c = (MachineContinuation) continuation;
            c.labelBits -= Integer.MIN_VALUE;
        } else {
            c = new MachineContinuation(this, (ContinuationImpl) continuation);
        }
        Object result = c.result;
        switch (c.labelBits) {
            case 0:
                ResultKt.throwOnFailure(result);
                c.machine = this;
                c.sharedState = sharedState;
                c.labelBits = 1;
                // If the lock is busy, runLocked suspends and later re-enters at case 1 already
                // holding it.
                if (c.sharedState.lock(null, c) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            // Step 2 means step suspended and has now finished. The lock is released whether it
            // finished normally or with an exception, and step's value is returned.
            case 2:
                try {
                    ResultKt.throwOnFailure(result);
                } finally {
                    c.sharedState.unlock(null);
                }
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // The label is set before calling step, so a resume after step suspends lands in the
        // unlock branch.
        c.labelBits = 2;
        try {
            result = c.machine.step(c);
        } catch (Throwable t) {
            // Releases before rethrowing, so a step that fails at once does not leave the mutex
            // held.
            c.sharedState.unlock(null);
            throw t;
        }
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        c.sharedState.unlock(null);
        return result;
    }

    /**
     * Waits until the machine is ready, then counts one more step and returns the count.
     */
    public Object step(Continuation continuation) {
        StepContinuation c;
        if (continuation instanceof StepContinuation
                && (((StepContinuation) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            c = (StepContinuation) continuation;
            c.labelBits -= Integer.MIN_VALUE;
        } else {
            c = new StepContinuation(this, (ContinuationImpl) continuation);
        }
        switch (c.labelBits) {
            case 0:
                ResultKt.throwOnFailure(c.result);
                c.machine = this;
                c.labelBits = 1;
                // If ready completes with an exception, the failure surfaces at once or through
                // throwOnFailure at case 1, and steps is not incremented.
                if (ready.await(c) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(c.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Pre-increment returns the new count, so the first step returns 1.
        return Integer.valueOf(++c.machine.steps);
    }
}
