/*
 * Pairs a Throwable with a coroutine context while behaving exactly as that context: fold, get,
 * minusKey and plus all forward to it. The contexts that minusKey and plus return come from the
 * wrapped context, so they do not carry the exception.
 */
package flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

// Coroutine context that carries an exception and delegates every operation to the wrapped context.
public final class ExceptionContext implements CoroutineContext {
    public final Throwable exception;
    public final CoroutineContext context;

    public ExceptionContext(CoroutineContext context, Throwable exception) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public final Object fold(Object acc, Function2 operation) {
        return context.fold(acc, operation);
    }

    @Override
    public final Element get(CoroutineContext.Key key) {
        return context.get(key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return context.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context2) {
        return context.plus(context2);
    }
}
