package coroutines;

import kotlin.jvm.functions.Function2;

/**
 * Exposes a flow and runs a two-argument block as a suspend call.
 */
public interface FlowHolder {
    M4.h_2 getFlow();

    Object runCollect(Function2 block, r4.b_2 continuation);
}
