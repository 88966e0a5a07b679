/*
 * Suspend lambda that collects the transform's source flow into a new EmittingCollector built from
 * the running scope, the transform and the downstream collector. invoke makes a fresh block
 * through create, which stores the scope on that copy, then starts invokeSuspend. label records
 * whether collection has begun, so a resumption after collect suspends ends with Unit instead of
 * collecting a second time.
 */
package flow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowCollector;

// Suspend block run in the scope: collects the transform's source into an EmittingCollector.
public final class TransformCollectBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    private final ChannelFlowTransform flow;
    private final FlowCollector collector;
    private CoroutineScope scope;
    private int label;

    public TransformCollectBlock(ChannelFlowTransform flow, FlowCollector collector, Continuation completion) {
        // Arity 2 matches Function2's two arguments, the scope and the completion.
        super(2, completion);
        this.flow = flow;
        this.collector = collector;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        TransformCollectBlock block = new TransformCollectBlock(flow, collector, completion);
        block.scope = (CoroutineScope) value;
        return block;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((TransformCollectBlock) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label becomes 1 before collecting, so if collect suspends, the later resumption
                // enters case 1 and only rethrows a failure.
                label = 1;
                if (flow.source.collect(new EmittingCollector(scope, flow, collector), this) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
