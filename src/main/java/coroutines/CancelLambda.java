/*
 * Suspend lambda that takes a collector, a cause and a continuation and cancels the captured job
 * when run; only the continuation argument is used.
 */
package coroutines;

import kotlinx.coroutines.Job;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;

public final class CancelLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final Job $job;

    public CancelLambda(Job job, Continuation completion) {
        super(3, completion);
        this.$job = job;
    }

    @Override
    public final Object invoke(Object collector, Object cause, Object continuation) {
        FlowCollector flowCollector = (FlowCollector) collector;
        // Each call builds a fresh instance bound to the caller's continuation and runs it at once
        // with Unit, so no state is shared between calls.
        return new CancelLambda(this.$job, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A null cause requests plain cancellation with no specific reason.
        this.$job.cancel(null);
        return Unit.INSTANCE;
    }
}
