package coroutines;

import kotlin.Unit;

/**
 * Discards every value and returns at once without suspending.
 */
public final class NoOpCollector implements M4.i_2 {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    @Override
    public final Object emit(Object value, r4.b_2 continuation) {
        return Unit.INSTANCE;
    }
}
