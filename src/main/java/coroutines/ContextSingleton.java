/*
 * Stateless CoroutineContext key shared through one INSTANCE for context lookups.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

public final class ContextSingleton implements CoroutineContext.Key {
    public static final ContextSingleton INSTANCE = new ContextSingleton();
}
