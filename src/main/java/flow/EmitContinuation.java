/*
 * Holds the state of a suspended EmittingCollector.emit call. On resumption, invokeSuspend stores
 * the result and calls emit again, passing this object as the continuation.
 */
package flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class EmitContinuation extends ContinuationImpl {
        public EmittingCollector owner;
        public final EmittingCollector flow;
        public Object result;
        public int label;
        public Object value;

        public EmitContinuation(EmittingCollector collector, Continuation completion) {
            super(completion);
            this.flow = collector;
        }

        // Re-enters emit with the sign bit of label set.
        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // OR-ing with Integer.MIN_VALUE sets only the sign bit and keeps the low bits, so
            // label 1 becomes 0x80000001.
            this.label |= Integer.MIN_VALUE;
            return this.flow.emit(null, this);
        }
    }
