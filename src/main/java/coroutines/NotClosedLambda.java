package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Yields true for any item that is not Closed, including null, since instanceof fails on null.
 */
public final class NotClosedLambda extends t4.i_2 implements Function2 {
    public Object item;

    public NotClosedLambda(int arity, r4.b_2 completion) {
        super(arity, completion);
    }

    @Override
    public final r4.b_2 create(Object obj, r4.b_2 completion) {
        // The item is copied into a fresh instance so the shared one is never changed.
        NotClosedLambda notClosedLambda = new NotClosedLambda(2, completion);
        notClosedLambda.item = obj;
        return notClosedLambda;
    }

    @Override
    public final Object invoke(Object item, Object completion) {
        return ((NotClosedLambda) create((Item) item, (r4.b_2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s4.a_2 suspended = s4.a_2.COROUTINE_SUSPENDED;
        a.a_2.Y(obj);
        return Boolean.valueOf(!(((Item) this.item) instanceof Closed));
    }
}
