package coroutines;

import J4.E0_2;

import kotlin.Unit;

/**
 * Cancels the captured job with no cause; the collector and cause arguments are not used.
 */
public final class CancelLambda extends t4.i_2 implements A4.n_2 {
    public final E0_2 $job;

    public CancelLambda(E0_2 job, r4.b_2 completion) {
        this.$job = job;
        super(3, completion);
    }

    @Override
    public final Object a(Object collector, Object cause, t4.c_2 continuation) {
        M4.i_2 flowCollector = (M4.i_2) collector;
        // Builds a new instance per call before running it.
        return new CancelLambda(this.$job, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s4.a_2 suspended = s4.a_2.COROUTINE_SUSPENDED;
        a.a_2.Y(obj);
        this.$job.cancel(null);
        return Unit.INSTANCE;
    }
}
