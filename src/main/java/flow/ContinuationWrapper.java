package flow;

import continuations.StackFrame;
import coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

// Forwards resumption to a delegate while exposing its own context and the delegate as caller frame.
public final class ContinuationWrapper implements Continuation, StackFrame {
        public final Continuation delegate;
        public final CoroutineContext context;

        public ContinuationWrapper(CoroutineContext context, Continuation delegate) {
            this.delegate = delegate;
            this.context = context;
        }

        @Override
        public final StackFrame getCallerFrame() {
            Continuation next = this.delegate;
            // Returns null when the delegate is not a StackFrame, ending the frame chain here.
            return next instanceof StackFrame ? (StackFrame) next : null;
        }

        @Override
        public final void resumeWith(final Object onSuccess) {
            this.delegate.resumeWith(onSuccess);
        }

        @Override
        public final CoroutineContext getContext() {
            // Reports its own context, which may differ from the delegate's; resumption still goes
            // to the delegate.
            return this.context;
        }
    }
