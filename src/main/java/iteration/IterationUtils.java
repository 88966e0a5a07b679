/*
 * Folds a sequence of Deferred values by awaiting them one at a time. Position and current value
 * live in an IteratorContinuation, so a suspended await resumes the loop where it stopped.
 */
package iteration;

import java.io.Serializable;

import coroutines.IteratorContinuation;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.Deferred;

/**
 * Suspend helpers over iterables.
 */
public final class IterationUtils {
    private IterationUtils() {
    }

    /**
     * Awaits each Deferred of deferreds in order and returns the last non-null result, or initial
     * when none gives one.
     */
    public static Object iterate(Object deferreds, Object initial, Continuation continuation) {
        IteratorContinuation c;
        // A continuation of this type with the sign bit set means this call is being resumed: the
        // bit is cleared and the saved iterator and value are reused. Any other caller gets fresh
        // state wrapping it.
        if (continuation instanceof IteratorContinuation
                && (((IteratorContinuation) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            c = (IteratorContinuation) continuation;
            c.labelBits -= Integer.MIN_VALUE;
        } else {
            c = new IteratorContinuation(continuation);
        }
        Object result = c.result;
        switch (c.labelBits) {
            case 0:
                ResultKt.throwOnFailure(result);
                c.iterator = ((Iterable<?>) deferreds).iterator();
                // Values are cast to Serializable, so initial and every non-null result must
                // implement it.
                c.value = (Serializable) initial;
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                if (result != null) {
                    c.value = (Serializable) result;
                }
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        while (c.iterator.hasNext()) {
            // Label 1 is saved before each await, so a resumption takes case 1, applies that
            // result and goes on with the remaining elements.
            c.labelBits = 1;
            result = ((Deferred<?>) c.iterator.next()).await(c);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
            if (result != null) {
                c.value = (Serializable) result;
            }
        }
        return c.value;
    }
}
