// Stand-in for kotlinx.coroutines.channels.ProducerScope: the coroutine scope a producer sends from.
package channels;

import kotlinx.coroutines.CoroutineScope;

/**
 * Unlike kotlinx's ProducerScope, this is no SendChannel and has no channel property.
 */
public interface ProducerScope extends CoroutineScope {
}
