/*
 * Collects an upstream flow for ChannelFlowTransform so that the latest value wins. Each emit
 * cancels the transform launched for the previous value and waits for it to finish. It then
 * launches the transform for the new value in scope and returns without waiting for it. emit is a
 * suspend state machine over EmitContinuation, so the join can suspend and resume at label 1 with
 * owner and value restored.
 */
package flow;

import java.util.concurrent.CancellationException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;

// Runs the transform for each value in the scope; the latest value wins over a transform still running.
public final class EmittingCollector implements FlowCollector {
    private final CoroutineScope scope;
    private final ChannelFlowTransform flow;
    private final FlowCollector collector;
    /**
     * Job of the last transform launched; null before the first emit.
     */
    private Job previous;

    public EmittingCollector(CoroutineScope scope, ChannelFlowTransform flow, FlowCollector collector) {
        this.scope = scope;
        this.flow = flow;
        this.collector = collector;
    }

    @Override
    public Object emit(Object value, Continuation completion) {
        EmitContinuation cont;
        if (completion instanceof EmitContinuation && (((EmitContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            cont = (EmitContinuation) completion;
            cont.label -= Integer.MIN_VALUE;
        } else {
            cont = new EmitContinuation(this, completion);
        }
        EmittingCollector owner = this;
        switch (cont.label) {
            case 0:
                ResultKt.throwOnFailure(cont.result);
                if (previous != null) {
                    // Cancel the transform of the previous value and wait for it to finish.
                    previous.cancel((CancellationException) null);
                    cont.owner = this;
                    cont.value = value;
                    cont.label = 1;
                    // join waits until the cancelled job completes, so two transforms started here
                    // never run at once and never emit to the collector together.
                    if (previous.join(cont) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED;
                    }
                }
                break;
            case 1:
                // On resume, owner and value are restored from the continuation, where case 0
                // saved them before suspending.
                owner = cont.owner;
                value = cont.value;
                ResultKt.throwOnFailure(cont.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        final Object latest = value;
        final FlowCollector downstream = owner.collector;
        final Function3 transform = (Function3) owner.flow.transform;
        // UNDISPATCHED runs the transform on the caller's thread up to its first suspension.
        // Example with values a then b: b's emit cancels a's transform if it is still suspended,
        // joins it, then starts b's.
        owner.previous = BuildersKt.launch(owner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED,
                (s, c) -> transform.invoke(downstream, latest, c));
        return Unit.INSTANCE;
    }
}
