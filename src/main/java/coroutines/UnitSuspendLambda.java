/*
 * Two-argument suspend lambda that does nothing and returns Unit, which makes it an empty flow
 * hook. Each invoke builds a fresh instance and runs it at once.
 */
package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.FlowCollector;

public final class UnitSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public UnitSuspendLambda(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new UnitSuspendLambda(2, completion);
    }

    @Override
    public final Object invoke(Object collector, Object completion) {
        return ((UnitSuspendLambda) create((FlowCollector) collector, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here; on success Unit is returned.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
