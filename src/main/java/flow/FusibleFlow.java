/*
 * Flow that also offers fuseFlow, which takes a context, capacity and overflow setting and returns
 * a Flow.
 */
package flow;

import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.CoroutineContext;

public interface FusibleFlow extends Flow {
        Flow fuseFlow(CoroutineContext context, int capacity, int bufferOverflow);
    }
