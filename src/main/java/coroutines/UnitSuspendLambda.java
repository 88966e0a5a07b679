package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Completes at once with Unit and never suspends.
 */
public final class UnitSuspendLambda extends t4.i_2 implements Function2 {
    public UnitSuspendLambda(int arity, r4.b_2 completion) {
        super(arity, completion);
    }

    @Override
    public final r4.b_2 create(Object obj, r4.b_2 completion) {
        // The incoming value is ignored; each call gets a fresh instance.
        return new UnitSuspendLambda(2, completion);
    }

    @Override
    public final Object invoke(Object collector, Object completion) {
        // Builds a new instance per call, so concurrent invocations share no state.
        return ((UnitSuspendLambda) create((M4.i_2) collector, (r4.b_2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s4.a_2 suspended = s4.a_2.COROUTINE_SUSPENDED;
        a.a_2.Y(obj);
        return Unit.INSTANCE;
    }
}
