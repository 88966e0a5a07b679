/*
 * Filters a flow inside a suspendable state machine. emit stores the value in pending, calls the
 * suspend predicate, and forwards the stored value downstream only on a true answer. If the
 * predicate or the downstream emit suspends, emit returns the suspension marker. It is later
 * re-entered through EmitContinuation, whose labelBits say which step finished. pending carries
 * the value across the predicate's suspension.
 */
package coroutines;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Passes on to the downstream collector only the items that a suspend predicate, such as
 * InstanceCheckLambda or NotClosedLambda, accepts.
 */
public final class FilterCollector implements FlowCollector {
    /**
     * Suspend predicate called as predicate.invoke(value, continuation). It returns a Boolean, or
     * the suspension marker followed later by a Boolean through the continuation.
     */
    private final Function2<Object, Object, Object> predicate;
    private final FlowCollector downstream;
    // The item under test while the predicate runs; a flow never calls emit concurrently.
    private Object pending;

    public FilterCollector(Function2<Object, Object, Object> predicate, FlowCollector downstream) {
        this.predicate = predicate;
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        EmitContinuation c;
        // A continuation with the high bit set is this method's own, resumed. Clearing the bit
        // leaves its step number: 0, 1 or 2. Any other continuation starts a fresh call.
        if (continuation instanceof EmitContinuation
                && (((EmitContinuation) continuation).labelBits & Integer.MIN_VALUE) != 0) {
            c = (EmitContinuation) continuation;
            c.labelBits -= Integer.MIN_VALUE;
        } else {
            c = new EmitContinuation(this, continuation);
        }
        Object result = c.result;
        switch (c.labelBits) {
            case 0:
                ResultKt.throwOnFailure(result);
                pending = value;
                c.labelBits = 1;
                // result is either the predicate's Boolean or the suspension marker. After a
                // resume, the Boolean arrives in c.result and is checked from case 1.
                result = predicate.invoke(value, c);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            // Step 2 means the downstream emit suspended and has now finished, so the value has
            // already been delivered.
            case 2:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // A false answer drops the value and reports success, so upstream goes on emitting.
        if (!((Boolean) result)) {
            return Unit.INSTANCE;
        }
        c.labelBits = 2;
        // Forwards pending, which holds the item that entered step 0 and survives the predicate's
        // suspension.
        result = downstream.emit(pending, c);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
