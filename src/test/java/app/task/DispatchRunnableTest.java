/*
 * Robolectric tests for DispatchRunnable, whose kind picks the action it performs on its target.
 * The targets include list auto-scrolling, encoder shutdown, transport and channel tasks, a
 * serializing queue, an async sink, a doubling limit, drawables, a connection state machine and a
 * scroll indicator. run builds and runs one dispatch. scroller prepares a laid-out list ready for
 * kind 1.
 */
package app.task;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;

import android.graphics.drawable.Drawable;
import android.media.MediaCodec;
import android.view.animation.AnimationUtils;
import android.widget.*;

import androidx.lifecycle.A_2;
import autoscroll.AutoScroller;
import bytes.*;
import com.google.android.gms.common.api.g_2;
import com.google.android.gms.common.api.internal.*;
import connection.*;
import encoder.*;
import graphics.StateDrawable;
import httptransport.*;
import limits.SizeUpdate;
import receiver.SignOutTask;
import results.ValueHolder;
import rpc.CallStatus;
import scrollbar.ScrollIndicator;
import support.DeferredAction;
import transport.*;

import java.io.*;
import java.net.Socket;
import java.nio.channels.*;
import java.util.*;
import java.util.logging.LogRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty record.
     */
    private final List<Object> events = new ArrayList<>();

    private static void run(Object target, int kind) {
        new DispatchRunnable(target, kind).run();
    }

    /**
     * Lays out a 100x200 ListView with the given number of rows and marks the scroller animating
     * at target velocity 1.0, the state kind 1 expects.
     */
    private static AutoScroller scroller(int rows) {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, Collections.nCopies(rows, "row")));
        list.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(200, EXACTLY));
        list.layout(0, 0, 100, 200);
        AutoScroller scroller = new AutoScroller(list);
        scroller.animating = true;
        scroller.ramp.targetVelocity = 1.0F;
        return scroller;
    }

    /** Counts end-of-input signals, which Robolectric's codec drops. */
    @Implements(MediaCodec.class)
    public static class EndCountingCodec extends ShadowMediaCodec {
        static int ends;

        @Implementation
        protected void signalEndOfInputStream() {
            ends++;
        }
    }

    @Test
    public void handleConstructorSelectsKindZero() {
        // Although 7 is passed, the handle constructor leaves kind at 0, as the assertion after
        // run shows.
        DispatchRunnable task = new DispatchRunnable(new TransportHandle(this, null), 7);
        task.run();
        assertEquals(0, task.kind);
    }

    @Test
    public void autoScrollScrollsListAtRampSpeed() {
        AutoScroller scroller = scroller(50);
        long now = AnimationUtils.currentAnimationTimeMillis();
        // The ramp started 500 ms ago and last stepped 20 ms ago, so at velocity 1.0 the list
        // moves 20 px: the first child's top goes from 0 to -20, and lastTime becomes now.
        scroller.ramp.startTime = now - 500L;
        scroller.ramp.lastTime = now - 20L;
        run(scroller, 1);
        assertEquals(-20, scroller.listView.getChildAt(0).getTop());
        assertEquals(now, scroller.ramp.lastTime);
    }

    @Test
    public void autoScrollResetsStopsAndNeedsStart() {
        AutoScroller end = scroller(1);
        // A one-row list with a pending reset stops animating, clears the reset and sets lastTime
        // to startTime.
        end.needsReset = true;
        run(end, 1);
        assertFalse(end.animating || end.needsReset);
        assertEquals(end.ramp.startTime, end.ramp.lastTime);
        // A scroller whose ramp times were never set throws when run.
        AutoScroller unstarted = scroller(50);
        assertThrows(RuntimeException.class, () -> run(unstarted, 1));
    }

    @Test
    @Config(shadows = EndCountingCodec.class)
    public void encoderInputEndedOnlyWithCodec() throws IOException {
        EncoderSession session = new EncoderSession(null);
        // With no codec, kind 7 does nothing; once a codec is attached it signals end of input
        // exactly once.
        run(new SurfaceEncoder(session), 7);
        session.codec = MediaCodec.createEncoderByType("video/avc");
        run(new SurfaceEncoder(session), 7);
        assertEquals(1, EndCountingCodec.ends);
    }

    @Test
    public void encoderSessionStopsAndDropsFailures() throws IOException {
        EncoderSession session = new EncoderSession(MediaCodec.createEncoderByType("video/avc"));
        // Kind 8 clears the codec, and a second run with no codec must not throw.
        run(session, 8);
        assertNull(session.codec);
        run(session, 8);
    }

    @Test
    public void pendingLiveValueIsSet() {
        A_2 data = new A_2();
        data.f = "posted";
        run(data, 9);
        assertSame(A_2.k, data.f);
        assertEquals("posted", data.value);
    }

    @Test
    public void clientConnectsSignsOutAndGetsStatus() {
        g_2 client = new g_2();
        E_2 connection = new E_2(client);
        run(connection, 10);
        assertTrue(client.connected);
        run(new SignOutTask(connection), 11);
        assertFalse(client.connected);
        assertEquals(g_2.class.getName() + " disconnecting because it was signed out.", client.disconnectReason);
        run(new O_2(connection), 12);
        assertEquals(4, connection.status.code);
    }

    @Test
    public void handedInCallbacksAreCalled() {
        TransportListener listener = new TransportListener() {
            public void onReady() { events.add(14); }
            public void onClosed() { events.add(13); }
        };
        // Each kind calls its handed-in callback once, so the list records the kinds in run order.
        run((DeferredAction)() -> events.add(6), 6);
        run(new ListenerCloseTask(listener), 13);
        run(new ListenerReadyTask(listener), 14);
        run(new CompletionTask(() -> events.add(20)), 20);
        assertEquals(List.of(6, 13, 14, 20), events);
    }

    @Test
    public void addressChangeShutsDetachedTransport() {
        ManagedTransport old = new ManagedTransport();
        Subchannel subchannel = new Subchannel(old, null);
        // Any non-null object marks a pending scheduled shutdown for kind 15 to clear.
        subchannel.scheduledShutdown = this;
        // The address change drops the transport, clears the scheduled shutdown and shuts the old
        // transport with CLOSED's code and a fixed message.
        run(new AddressChangeTask(subchannel), 15);
        assertNull(subchannel.transport);
        assertNull(subchannel.scheduledShutdown);
        assertSame(CallStatus.CLOSED.code, old.shutdownStatus.code);
        assertEquals("InternalSubchannel closed transport due to address change", old.shutdownStatus.message);
    }

    @Test
    public void idleChannelDrainsQueueAndCancelsActiveTimerOnly() {
        ManagedChannelCore channel = new ManagedChannelCore();
        // The first run, with no active timer, only drains the queued task.
        channel.taskQueue.execute(() -> events.add(17));
        channel.timer = new Timer(true);
        run(new ChannelIdleTask(channel), 17);
        assertEquals(List.of(17), events);
        channel.timer.schedule(new TimerTask() { public void run() {} }, 60_000L);
        // The second run, with timerActive set, cancels the timer, so scheduling on it afterwards
        // throws IllegalStateException.
        channel.timerActive = true;
        run(new ChannelIdleTask(channel), 17);
        assertThrows(IllegalStateException.class, () -> channel.timer.schedule(new TimerTask() { public void run() {} }, 1L));
    }

    @Test
    public void subchannelShutdownPostedToSyncContext() {
        ManagedTransport transport = new ManagedTransport();
        SerializingTask sync = new SerializingTask();
        run(new SubchannelShutdownTask(new Subchannel(transport, sync)), 18);
        // The shutdown is only queued on the SerializingTask; it reaches the transport when drain
        // runs.
        assertNull(transport.shutdownStatus);
        sync.drain();
        assertSame(ManagedChannelCore.SHUTDOWN_STATUS, transport.shutdownStatus);
    }

    @Test
    public void channelReconnectsAndAttemptsOnlyWhileGateOpen() throws IOException {
        ManagedChannelCore channel = new ManagedChannelCore();
        Channel gate = Channels.newChannel(new ByteArrayOutputStream());
        ReconnectTask task = new ReconnectTask(gate, channel);
        task.pendingFuture = this;
        // With the gate closed, kind 19 clears pendingFuture and creates no transport.
        gate.close();
        run(task, 19);
        assertNull(task.pendingFuture);
        assertNull(channel.transport);
        // Kind 16 on a ValueHolder gives the channel its first transport.
        run(new ValueHolder(channel), 16);
        ManagedTransport first = channel.transport;
        assertNotNull(first);
        // With an open gate, kind 19 reconnects and replaces that transport.
        run(new ReconnectTask(Channels.newChannel(new ByteArrayOutputStream()), channel), 19);
        assertNotSame(first, channel.transport);
    }

    @Test
    public void callFlushedUnlessCancelledAndStarted() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CallStream call = new CallStream(new PrintStream(new BufferedOutputStream(out)));
        // The single byte stays in the BufferedOutputStream until a flush, so out's size shows
        // whether kind 21 flushed: 0 while cancelled, 1 afterwards.
        call.stream.write(7);
        call.cancelled = true;
        run(call, 21);
        assertEquals(0, out.size());
        call.cancelled = false;
        run(call, 21);
        assertEquals(1, out.size());
        // Kind 22 attaches the task's stream attempt to the call.
        StartTask task = new StartTask(new TransportHandle(null, call), new StreamAttempt());
        run(task, 22);
        assertSame(task.attempt, call.attempt);
    }

    @Test
    public void serializingExecutorDrainsInOrder() {
        SerializingTask queue = new SerializingTask();
        // Tasks queued before the run execute in the order they were added.
        queue.execute(() -> events.add(1));
        queue.execute(() -> events.add(2));
        run(queue, 23);
        assertEquals(List.of(1, 2), events);
    }

    @Test
    public void asyncSinkWritesThenClosesSinkAndSocket() {
        Socket socket = new Socket();
        AsyncSink sink = new AsyncSink(new ByteSink() {
            public void write(SegmentBuffer source, long count) { events.add(count); }
            public void close() { events.add("close"); }
        }, socket, new HttpClientTransport(null, null));
        // Across the two runs, the sink sees one write of the 5 buffered bytes and two closes; the
        // socket ends closed and no exception is recorded.
        sink.buffer.size = 5L;
        run(sink, 24);
        sink.buffer.size = 0L;
        run(sink, 24);
        assertEquals(List.of(5L, "close", "close"), events);
        assertTrue(socket.isClosed() && sink.transport.exceptions.isEmpty());
    }

    @Test
    public void asyncSinkReportsEachFailure() {
        IOException e = new IOException();
        AsyncSink sink = new AsyncSink(new ByteSink() {
            public void write(SegmentBuffer source, long count) throws IOException { throw e; }
            public void close() throws IOException { throw e; }
        }, new Socket() {
            public void close() throws IOException { throw e; }
        }, new HttpClientTransport(null, null));
        // Write, sink close and socket close all throw, and each failure is recorded on the
        // transport instead of escaping run.
        sink.buffer.size = 1L;
        run(sink, 24);
        assertEquals(List.of(e, e, e), sink.transport.exceptions);
    }

    @Test
    public void limitDoubledAndLoggedUnlessRaceLost() {
        // The filter keeps each record and keeps it off the console.
        AtomicLimit.LOGGER.setFilter(record -> !events.add(record));
        try {
            AtomicLimit limit = new AtomicLimit("window", 1000L);
            // 999 stays below the limit of 1000, so nothing changes and nothing is logged.
            run(new SizeUpdate(limit, 999L), 25);
            assertEquals(1000L, limit.value.get());
            assertTrue(events.isEmpty());
            // Reaching 1000 doubles the limit to 2000 and logs the name with the new value.
            run(new SizeUpdate(limit, 1000L), 25);
            assertEquals(2000L, limit.value.get());
            assertArrayEquals(new Object[]{"window", 2000L}, ((LogRecord)events.get(0)).getParameters());
        } finally {
            AtomicLimit.LOGGER.setFilter(null);
        }
    }

    @Test
    public void pendingStreamsStartWithLimitLifted() {
        Runnable reader = () -> {};
        HttpClientTransport transport = new HttpClientTransport(events::add, reader);
        StreamAttempt first = new StreamAttempt(), second = new StreamAttempt();
        // Lifting the limit hands the reader to the executor (events::add) and moves both pending
        // streams to active in their original order.
        transport.pendingStreams.addAll(List.of(first, second));
        run(transport, 26);
        assertEquals(List.of(reader), events);
        assertEquals(List.of(first, second), transport.activeStreams);
    }

    @Test
    public void stateDrawableUpdatedThenInvalidated() {
        StateDrawable drawable = new StateDrawable();
        Drawable.Callback callback = new Drawable.Callback() {
            // The callback records state at invalidation time, which proves the state was already
            // true before invalidate was called.
            public void invalidateDrawable(Drawable who) { events.add(drawable.state); }
            public void scheduleDrawable(Drawable who, Runnable what, long when) {}
            public void unscheduleDrawable(Drawable who, Runnable what) {}
        };
        drawable.setCallback(callback);
        run(drawable, 27);
        assertEquals(List.of(true), events);
    }

    @Test
    public void closedConnectionResetToInitial() {
        ConnectionStateMachine machine = new ConnectionStateMachine();
        run(machine, 28);
        // With no status set, kind 28 leaves the machine untouched.
        assertNull(machine.status);
        // Once the machine is in Closed, kind 28 resets it to Initial with status NONE.
        machine.transition(ConnectionState.Closed, CallStatus.CLOSED);
        run(machine, 28);
        assertEquals(ConnectionState.Initial, machine.state);
        assertSame(CallStatus.NONE, machine.status);
    }

    @Test
    public void scrollIndicatorFadesOutFromStatesOneAndTwo() {
        ScrollIndicator idle = new ScrollIndicator();
        // From state 0 no fade-out starts.
        run(idle, 29);
        assertFalse(idle.animationState != 0 || idle.showHideAnimator.isStarted());
        ScrollIndicator shown = new ScrollIndicator();
        // State 1 with the show animation 250 ms in: the run switches to state 3, keeps the
        // animator running, and after 500 more ms the value is 0.
        shown.animationState = 1;
        shown.showHideAnimator.start();
        ShadowLooper.idleMainLooper(250L, MILLISECONDS);
        run(shown, -1);
        assertEquals(3, shown.animationState);
        assertTrue(shown.showHideAnimator.isRunning());
        ShadowLooper.idleMainLooper(500L, MILLISECONDS);
        assertEquals(0.0F, (Float)shown.showHideAnimator.getAnimatedValue(), 0.0F);
    }
}
