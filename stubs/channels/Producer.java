// Stand-in for kotlinx.coroutines.channels.ProducerCoroutine: a producer scope whose channel values are sent into.
package channels;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.SendChannel;

/**
 * Unlike kotlinx's ProducerCoroutine, this is not itself a Job or a channel; it only holds what it
 * is given.
 */
public class Producer implements ProducerScope {
    public final SendChannel channel;
    private final CoroutineContext context;

    public Producer(CoroutineContext context, SendChannel channel) {
        this.context = context;
        this.channel = channel;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}
