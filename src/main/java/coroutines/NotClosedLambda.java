/*
 * Suspend predicate that returns true for any item that is not a Closed instance, null included.
 */
package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NotClosedLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object item;

    public NotClosedLambda(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The arity of this instance is ignored and every copy is built with two arguments and
        // holds the new item, so each call tests only its own argument.
        NotClosedLambda notClosedLambda = new NotClosedLambda(2, completion);
        notClosedLambda.item = obj;
        return notClosedLambda;
    }

    @Override
    public final Object invoke(Object item, Object completion) {
        return ((NotClosedLambda) create((Item) item, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The item is read from the field that create filled in, not from the result parameter,
        // which only signals failure.
        return Boolean.valueOf(!(((Item) this.item) instanceof Closed));
    }
}
