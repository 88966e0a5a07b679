/*
 * emit returns Unit at once without suspending, for any value including null. The single shared
 * instance is created in the static initialiser.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

// Collector that discards every value.
public final class NoOpCollector implements FlowCollector {

    public static final NoOpCollector instance;

    @Override
    public final Object emit(final Object value, final Continuation completion) {
        return Unit.INSTANCE;
    }

    static{
        instance = new NoOpCollector();
    }
}
