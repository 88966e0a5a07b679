/*
 * Two-argument suspend lambda that starts the captured job when run and ignores the collector it
 * is given.
 */
package coroutines;

import kotlinx.coroutines.Job;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.FlowCollector;

public final class StartLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Job $job;

    public StartLambda(Job job, Continuation completion) {
        super(2, completion);
        this.$job = job;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The collector is dropped; only the job and the new continuation carry over into the
        // copy.
        return new StartLambda(this.$job, completion);
    }

    @Override
    public final Object invoke(Object collector, Object completion) {
        return ((StartLambda) create((FlowCollector) collector, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Job.start has no effect on a job that is already active or finished, so repeated runs
        // start it at most once.
        this.$job.start();
        return Unit.INSTANCE;
    }
}
