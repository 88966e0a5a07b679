/*
 * Continuation frame for IterationUtils.iterate that saves the iterator and the current value
 * between suspensions; on resumption it records the result and calls iterate with null arguments
 * and this frame, which carries the real state.
 */
package coroutines;

import java.io.Serializable;
import java.util.Iterator;

import iteration.IterationUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IteratorContinuation extends ContinuationImpl {
    public Iterator iterator;
    public Serializable value;
    public Object result;
    public int labelBits;

    public IteratorContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed for the callee's state machine.
        this.labelBits |= Integer.MIN_VALUE;
        return IterationUtils.iterate(null, null, this);
    }
}
