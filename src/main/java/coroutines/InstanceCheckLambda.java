/*
 * Suspend predicate over an item that yields true only when the item is a DataItem whose version
 * is no greater than the version of the captured expected item.
 */
package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class InstanceCheckLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object item;
    public final Item $expected;

    public InstanceCheckLambda(Item item, Continuation completion) {
        super(2, completion);
        this.$expected = item;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The captured expected item carries over and the argument becomes the item under test, so
        // each invocation evaluates on its own frame.
        InstanceCheckLambda instanceCheckLambda = new InstanceCheckLambda(this.$expected, completion);
        instanceCheckLambda.item = obj;
        return instanceCheckLambda;
    }

    @Override
    public final Object invoke(Object item, Object completion) {
        return ((InstanceCheckLambda) create((Item) item, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Item item = (Item) this.item;
        // With an expected version of 5, a DataItem of version 3 or 5 passes and one of version 6
        // fails; a null item or any other item type always yields false.
        return Boolean.valueOf((item instanceof DataItem) && item.version <= this.$expected.version);
    }
}
