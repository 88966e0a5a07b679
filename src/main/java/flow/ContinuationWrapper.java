package flow;

import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

// Forwards resumption to a delegate while exposing its own context and the delegate as caller frame.
public final class ContinuationWrapper implements Continuation, CoroutineStackFrame {
        public final Continuation delegate;
        public final CoroutineContext context;

        public ContinuationWrapper(CoroutineContext context, Continuation delegate) {
            this.delegate = delegate;
            this.context = context;
        }

        @Override
        public final CoroutineStackFrame getCallerFrame() {
            Continuation next = this.delegate;
            // Returns null when the delegate is not a CoroutineStackFrame, ending the frame chain here.
            return next instanceof CoroutineStackFrame ? (CoroutineStackFrame) next : null;
        }

        @Override
        public final StackTraceElement getStackTraceElement() {
            return null;
        }

        @Override
        public final void resumeWith(final Object result) {
            this.delegate.resumeWith(result);
        }

        @Override
        public final CoroutineContext getContext() {
            // Reports its own context, which may differ from the delegate's; resumption still goes
            // to the delegate.
            return this.context;
        }
    }
