/*
 * FlowCollector that forwards each emitted value to the channel of the Producer behind its
 * ProducerScope, so a flow's emissions feed that channel.
 */
package flow;

import channels.Producer;
import channels.ProducerScope;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;

// Sends every emitted value into the producer's channel.
public final class CollectorAdapter implements FlowCollector {
        public final ProducerScope delegate;

        public CollectorAdapter(ProducerScope scope) {
            this.delegate = scope;
        }

        @Override
        public final Object emit(Object value, Continuation completion) {
            // Casts the scope to Producer, so any other ProducerScope fails with
            // ClassCastException. A send that suspends passes COROUTINE_SUSPENDED back to the
            // caller.
            Object result = ((Producer) this.delegate).channel.send(value, completion);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
            return Unit.INSTANCE;
        }
    }
