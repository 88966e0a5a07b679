package coroutines;

import J4.E0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Starts the captured job when invoked and returns Unit at once; the collector argument is not
 * used.
 */
public final class StartLambda extends t4.i_2 implements Function2 {
    public final E0_2 $job;

    public StartLambda(E0_2 job, r4.b_2 completion) {
        this.$job = job;
        super(2, completion);
    }

    @Override
    public final r4.b_2 create(Object obj, r4.b_2 completion) {
        // Each call gets a fresh instance that shares the same job.
        return new StartLambda(this.$job, completion);
    }

    @Override
    public final Object invoke(Object collector, Object completion) {
        return ((StartLambda) create((M4.i_2) collector, (r4.b_2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s4.a_2 suspended = s4.a_2.COROUTINE_SUSPENDED;
        a.a_2.Y(obj);
        this.$job.start();
        return Unit.INSTANCE;
    }
}
