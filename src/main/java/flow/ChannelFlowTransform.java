package flow;

import continuations.SuspendLambda;
import coroutines.Continuation;
import flows.Flow;
import flows.FlowCollector;
import functions.TransformFunction;
import intrinsics.CoroutineMarkers;
import scopes.Scopes;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public final class ChannelFlowTransform extends FlowOperator {

        public final SuspendLambda transform;

        public ChannelFlowTransform(TransformFunction transform, Flow flow, CoroutineContext coroutineContext, int capacity, int onBufferOverflow) {
            super(capacity, onBufferOverflow, flow, coroutineContext);
            // Throws ClassCastException unless the transform is also a SuspendLambda.
            this.transform = (SuspendLambda) transform;
        }

        @Override
        public final ChannelFlow create(CoroutineContext coroutineContext, int capacity, int onBufferOverflow) {
            // Keeps the same transform and source; only context, capacity and onBufferOverflow
            // change.
            return new ChannelFlowTransform((TransformFunction) this.transform, this.source, coroutineContext, capacity, onBufferOverflow);
        }

        // Runs the transform inside a new coroutine scope.
        @Override
        public final Object flowCollect(FlowCollector collector, Continuation continuation) {
            Object result = Scopes.coroutineScope(new TransformCollectBlock(this, collector, null), continuation);
            // The suspension marker passes through unchanged; any completed result becomes Unit.
            if (result == CoroutineMarkers.COROUTINE_SUSPENDED) {
                return result;
            }
            return Unit.INSTANCE;
        }
    }
