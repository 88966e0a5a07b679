package coroutines;

/**
 * One shared instance; the class keeps no state of its own.
 */
public final class ContextSingleton implements kotlin.coroutines.f_2 {
    public static final ContextSingleton INSTANCE = new ContextSingleton();
}
