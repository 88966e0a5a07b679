package coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Yields true only for a DataItem whose version does not exceed the expected one.
 */
public final class InstanceCheckLambda extends t4.i_2 implements Function2 {
    public Object item;
    public final Item $expected;

    public InstanceCheckLambda(Item item, r4.b_2 completion) {
        this.$expected = item;
        super(2, completion);
    }

    @Override
    public final r4.b_2 create(Object obj, r4.b_2 completion) {
        InstanceCheckLambda instanceCheckLambda = new InstanceCheckLambda(this.$expected, completion);
        instanceCheckLambda.item = obj;
        return instanceCheckLambda;
    }

    @Override
    public final Object invoke(Object item, Object completion) {
        return ((InstanceCheckLambda) create((Item) item, (r4.b_2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s4.a_2 suspended = s4.a_2.COROUTINE_SUSPENDED;
        a.a_2.Y(obj);
        Item item = (Item) this.item;
        // With expected version 5, a DataItem of version 5 gives true and 6 gives false; any other
        // item, or null, gives false.
        return Boolean.valueOf((item instanceof DataItem) && item.version <= this.$expected.version);
    }
}
