/*
 * Exposes a flow and a suspending runCollect that takes a two-argument block.
 */
package coroutines;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface FlowHolder {
    Flow getFlow();

    Object runCollect(Function2 block, Continuation continuation);
}
