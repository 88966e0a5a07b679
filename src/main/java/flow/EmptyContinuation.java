/*
 * The single shared instance works as a completion that drops any result or exception it is
 * resumed with. Its context is EmptyCoroutineContext, which holds no job, dispatcher or other
 * element.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

// Continuation that ignores resumption and runs in the empty context.
public final class EmptyContinuation implements Continuation {
        public static final EmptyContinuation instance = new EmptyContinuation();
        public static final EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;

        @Override
        public final CoroutineContext getContext() {
            return emptyContext;
        }

        @Override
        public final void resumeWith(Object obj) {}
    }
