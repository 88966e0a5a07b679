/*
 * FlowOperator that holds a three-argument suspend transform and applies it on collection.
 * flowCollect opens coroutineScope with a TransformCollectBlock built from this operator and the
 * downstream collector, so any child coroutines started in that scope complete before it returns.
 * create rebuilds the operator with the same transform and source but a new context, capacity and
 * overflow setting.
 */
package flow;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public final class ChannelFlowTransform extends FlowOperator {

        public final SuspendLambda transform;

        public ChannelFlowTransform(Function3 transform, Flow flow, CoroutineContext coroutineContext, int capacity, int onBufferOverflow) {
            super(capacity, onBufferOverflow, flow, coroutineContext);
            // The cast requires the passed Function3 to be a SuspendLambda; any other
            // implementation throws ClassCastException here.
            this.transform = (SuspendLambda) transform;
        }

        @Override
        public final ChannelFlow create(CoroutineContext coroutineContext, int capacity, int onBufferOverflow) {
            return new ChannelFlowTransform((Function3) this.transform, this.source, coroutineContext, capacity, onBufferOverflow);
        }

        // Runs the transform inside a new coroutine scope.
        @Override
        public final Object flowCollect(FlowCollector collector, Continuation continuation) {
            Object result = CoroutineScopeKt.coroutineScope(new TransformCollectBlock(this, collector, null), continuation);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
            return Unit.INSTANCE;
        }
    }
