/*
 * Runs one short step, chosen by the kind code, against a target object that must be of the type
 * that step casts to; a mismatched target fails with ClassCastException. The steps cover an
 * auto-scroll frame, starting and stopping sensor sampling, a one-time referrer send, ending
 * encoder input, transport and channel callbacks, closing an async sink, growing a limit,
 * refreshing a drawable and hiding a scroll indicator. Only the auto-scroll step reposts this same
 * runnable, once per animation frame, until its ramp ends. No state is shared between kinds beyond
 * the target each instance holds.
 */
package app.task;

import support.DeferredAction;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaCodec;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.lifecycle.A_2;

import analytics.tracker.AnalyticsLogger;
import analytics.tracker.SensorTracker;
import analytics.tracker.SessionTask;

import autoscroll.AutoScroller;
import autoscroll.ScrollRamp;

import bytes.ByteSink;
import bytes.SegmentBuffer;

import com.google.android.gms.common.api.g_2;
import com.google.android.gms.common.api.internal.E_2;
import com.google.android.gms.common.api.internal.O_2;
import com.own.sdk.analyticstracker.AnalyticsTrackerCore;

import connection.ConnectionState;
import connection.ConnectionStateMachine;

import encoder.EncoderSession;
import encoder.SurfaceEncoder;

import graphics.StateDrawable;

import httptransport.AsyncSink;
import httptransport.HttpClientTransport;
import httptransport.TransportHandle;

import limits.SizeUpdate;

import receiver.SignOutTask;

import referrer.ReferrerRequest;

import results.ConnectionStatus;
import results.ValueHolder;

import rpc.CallListener;
import rpc.CallStatus;

import scrollbar.ScrollIndicator;

import telemetry.SensorSampler;

import transport.AddressChangeTask;
import transport.AtomicLimit;
import transport.CallStream;
import transport.ChannelIdleTask;
import transport.CompletionTask;
import transport.ListenerCloseTask;
import transport.ListenerReadyTask;
import transport.ManagedChannelCore;
import transport.ManagedTransport;
import transport.ReconnectTask;
import transport.SerializingTask;
import transport.StartTask;
import transport.StreamAttempt;
import transport.Subchannel;
import transport.SubchannelShutdownTask;
import transport.SubchannelTask;

import java.io.IOException;
import java.net.Socket;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

// Runs one of several small tasks, chosen by kind, against the target object.
public final class DispatchRunnable implements Runnable {
   /**
    * Values 0 to 28 have their own cases in run(); any other value falls through to the
    * scroll-indicator hide in the default branch.
    */
   public final int kind;
   public final Object target;

   public DispatchRunnable(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Used by case 26: queues the transport's reader task on its executor, then under the transport
    * lock raises streamLimit to Integer.MAX_VALUE and calls updateStreams, so the new limit and
    * the stream update happen together with respect to other holders of that lock.
    */
   private final void flushPending() {
      HttpClientTransport transport = (HttpClientTransport)this.target;
      transport.executor.execute(transport.readerTask);
      synchronized(transport.lock) {
         transport.streamLimit = Integer.MAX_VALUE;
         transport.updateStreams();
      }
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            Object owner = ((TransportHandle)this.target).owner;
            return;
         }
         // Auto-scroll frame: when still animating, it scrolls the list by a delta from the ramp
         // and reposts itself with postOnAnimation; once the ramp has finished ramping down or
         // shouldAnimate() is false, animating is cleared and nothing is reposted.
         case 1: {
            AutoScroller scroller = (AutoScroller)this.target;
            if (scroller.animating) {
               boolean needsReset = scroller.needsReset;
               ScrollRamp ramp = scroller.ramp;
               // A reset restarts the ramp clock at the current animation time, sets stopTime to
               // -1 so the ramp-down check below cannot fire, and seeds lastTime so the first
               // delta is measured from the restart.
               if (needsReset) {
                  scroller.needsReset = false;
                  long now = ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                  ramp.stopTime = -1L;
                  ramp.lastTime = now;
                  ramp.stopValue = 0.5F;
               }

               // A positive stopTime means a stop was requested; the scroll ends only after the
               // ramp-down window passes, e.g. stopTime 1000 with rampDownDuration 500 keeps
               // scrolling until time 1500.
               if (ramp.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration || !scroller.shouldAnimate()) {
                  scroller.animating = false;
               } else {
                  boolean needsCancel = scroller.needsCancel;
                  View targetView = scroller.targetView;
                  if (needsCancel) {
                     scroller.needsCancel = false;
                     long uptimeMillis = SystemClock.uptimeMillis();
                     // Cancel any touch gesture in progress on the target view.
                     MotionEvent event = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                     targetView.onTouchEvent(event);
                     event.recycle();
                  }

                  // lastTime of zero means the ramp was never started, so an elapsed time cannot
                  // be measured.
                  if (ramp.lastTime == 0L) {
                     throw new RuntimeException("Cannot compute scroll delta before calling start()");
                  }

                  long now = AnimationUtils.currentAnimationTimeMillis();
                  float value = ramp.getValueAt(now);
                  long elapsed = now - ramp.lastTime;
                  ramp.lastTime = now;
                  // The factor 4v(1-v) is 0 at v = 0 or 1 and peaks at 1 when v = 0.5; e.g. 16 ms
                  // elapsed, v = 0.5 and targetVelocity 2 give 16 * 1 * 2 = 32, while v = 0.25
                  // gives factor 0.75 and 24; the int cast truncates toward zero.
                  int delta = (int)(elapsed * (value * 4.0F + -4.0F * value * value) * ramp.targetVelocity);
                  scroller.listView.scrollListBy(delta);
                  targetView.postOnAnimation(this);
               }
            }
            return;
         }
         case 2: {
            SessionTask task = (SessionTask)this.target;
            // Sensor registration failures are ignored; the tracker is marked ready either way.
            try {
               SensorTracker tracker = task.owner;
               // TYPE_ALL lists every sensor; only non-negative types flagged in sensorTypes are
               // registered, at the fastest delay.
               for (Sensor sensor : tracker.sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                  int type = sensor.getType();
                  if (type >= 0 && SensorTracker.sensorTypes.get(type)) {
                     SensorSampler sampler = new SensorSampler(sensor, tracker.executor);
                     // The sampler is both key and value, so an equal sampler already in the map
                     // is kept and the one fetched below is the stored instance, not the one just
                     // built.
                     if (!tracker.listeners.containsKey(sampler)) {
                        tracker.listeners.put(sampler, sampler);
                     }

                     SensorEventListener listener = (SensorEventListener)tracker.listeners.get(sampler);
                     tracker.sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                  }
               }
            } catch (Throwable ignored) {
            }

            // Set after the try, so the tracker is marked ready even if registration threw partway
            // through the sensor list.
            task.owner.ready = true;
            return;
         }
         case 3:
         // Kinds 3 and 4 both stop sampling: each sampler is unregistered and flushes into
         // tracker.values, then delay and ready are reset even if that loop threw.
         case 4: {
            SessionTask task = (SessionTask)this.target;
            try {
               SensorTracker tracker = task.owner;
               if (!tracker.listeners.isEmpty()) {
                  for (SensorSampler sampler : (Collection<SensorSampler>)tracker.listeners.values()) {
                     tracker.sensorManager.unregisterListener(sampler);
                     sampler.flush(tracker.values, true);
                  }
               }
            } catch (Throwable ignored) {
            }

            SensorTracker owner = task.owner;
            owner.delay = 0;
            owner.ready = false;
            return;
         }
         case 5: {
            AnalyticsTrackerCore core = (AnalyticsTrackerCore)this.target;
            try {
               AnalyticsLogger.debug("Install Referrer collected locally");
               ReferrerRequest request = new ReferrerRequest(null);
               Context context = core.context;
               if (context != null) {
                  request.application = (Application)context.getApplicationContext();
               }

               SharedPreferences preferences = AnalyticsTrackerCore.getPreferences(core.context);
               int sessionCount = preferences.getInt("sessionCount", 0);
               // Absent keys read as 0 and false, so the referrer is sent only when exactly one
               // session is counted and no earlier send was recorded.
               if (!preferences.getBoolean("newGPReferrerSent", false) && sessionCount == 1) {
                  AnalyticsTrackerCore.sendReferrer(core, request);
               }
            } catch (Throwable e) {
               // Any failure in collection or sending is logged by message and not rethrown.
               AnalyticsLogger.logException(e.getMessage());
            }
            return;
         }
         case 6:
            ((DeferredAction)this.target).perform();
            return;
         case 7: {
            MediaCodec codec = ((SurfaceEncoder)this.target).input.codec;
            // With no codec there is nothing to signal, so the step does nothing.
            if (codec != null) {
               codec.signalEndOfInputStream();
            }
            return;
         }
         case 8:
            // Any exception from stop() is discarded.
            try {
               ((EncoderSession)this.target).stop();
            } catch (Exception ignored) {
            }
            return;
         case 9: {
            Object pending;
            synchronized(((A_2)this.target).a) {
               pending = ((A_2)this.target).f;
               ((A_2)this.target).f = A_2.k;
            }

            ((A_2)this.target).h(pending);
            return;
         }
         case 10:
            ((E_2)this.target).g();
            return;
         case 11: {
            g_2 client = ((SignOutTask)this.target).connection.b;
            client.disconnect(client.getClass().getName() + " disconnecting because it was signed out.");
            return;
         }
         case 12:
            ((O_2)this.target).i.f(new ConnectionStatus(4));
            return;
         case 13:
            ((ListenerCloseTask)this.target).listener.onClosed();
            return;
         case 14:
            ((ListenerReadyTask)this.target).listener.onReady();
            return;
         case 15: {
            // The subchannel's scheduledShutdown and transport fields are cleared before the old
            // transport is shut down, so once shutdown is requested the subchannel no longer
            // refers to it.
            Subchannel subchannel = (Subchannel)((AddressChangeTask)this.target).subchannel;
            ManagedTransport transport = subchannel.transport;
            subchannel.scheduledShutdown = null;
            subchannel.transport = null;
            transport.shutdown(CallStatus.CLOSED.withMessage("InternalSubchannel closed transport due to address change"));
            return;
         }
         case 16:
            ((ManagedChannelCore)((ValueHolder)this.target).value).reconnect();
            return;
         case 17: {
            ManagedChannelCore channel = ((ChannelIdleTask)this.target).channel;
            // Queued tasks are drained first; the timer is cancelled only when marked active.
            channel.taskQueue.drain();
            if (channel.timerActive) {
               channel.timer.cancel();
            }
            return;
         }
         case 18: {
            Subchannel subchannel = ((SubchannelShutdownTask)this.target).subchannel;
            CallStatus status = ManagedChannelCore.SHUTDOWN_STATUS;
            // Shutdown is not done here: a kind-0 SubchannelTask carrying the shutdown status is
            // queued on the subchannel's sync context, so it runs in order with the subchannel's
            // other work.
            subchannel.syncContext.execute(new SubchannelTask(subchannel, status, 0));
            return;
         }
         case 19: {
            ReconnectTask task = (ReconnectTask)this.target;
            // The pending future is cleared first, since this run is that scheduled retry; a new
            // attempt starts only while the gate is open.
            task.pendingFuture = null;
            if (task.gate.isOpen()) {
               task.attempt();
            }
            return;
         }
         case 20:
            ((CallListener)((CompletionTask)this.target).listener).onComplete();
            return;
         case 21: {
            CallStream call = (CallStream)this.target;
            // A cancelled call is not flushed.
            if (!call.cancelled) {
               call.stream.flush();
            }
            return;
         }
         case 22: {
            StartTask task = (StartTask)this.target;
            CallStream call = (CallStream)task.owner.call;
            StreamAttempt attempt = task.attempt;
            call.start(attempt);
            return;
         }
         case 23:
            ((SerializingTask)this.target).drain();
            return;
         case 24: {
            // Writing buffered bytes, closing the sink and closing the socket each sit in their
            // own try, so an IOException in one is passed to onException and the later steps still
            // run; a null sink skips both write and close, and an empty buffer skips only the
            // write.
            AsyncSink asyncSink = (AsyncSink)this.target;
            try {
               ByteSink sink = asyncSink.sink;
               if (sink != null) {
                  SegmentBuffer buffer = asyncSink.buffer;
                  long size = buffer.size;
                  if (size > 0L) {
                     sink.write(buffer, size);
                  }
               }
            } catch (IOException e) {
               asyncSink.transport.onException(e);
            }

            HttpClientTransport transport = asyncSink.transport;
            try {
               ByteSink sink = asyncSink.sink;
               if (sink != null) {
                  sink.close();
               }
            } catch (IOException e) {
               transport.onException(e);
            }

            try {
               Socket socket = asyncSink.socket;
               if (socket != null) {
                  socket.close();
               }
            } catch (IOException e) {
               transport.onException(e);
            }
            return;
         }
         case 25: {
            SizeUpdate update = (SizeUpdate)this.target;
            long current = update.current;
            // Doubles the limit, e.g. 100 becomes 200; if 2 * current overflows to a negative
            // number, max keeps current. compareAndSet succeeds only while the value still equals
            // current, so two tasks built from the same snapshot grow it and log once.
            long max = Math.max(2L * current, current);
            AtomicLimit limit = (AtomicLimit)update.tracker;
            if (limit.value.compareAndSet(current, max)) {
               Logger logger = AtomicLimit.LOGGER;
               logger.log(Level.WARNING, "Increased {0} to {1}", new Object[]{limit.name, max});
            }
            return;
         }
         case 26:
            this.flushPending();
            return;
         case 27: {
            StateDrawable drawable = (StateDrawable)this.target;
            // State is recomputed before invalidating, so the redraw sees the new state.
            drawable.update(true);
            drawable.invalidateSelf();
            return;
         }
         case 28: {
            ConnectionStateMachine stateMachine = (ConnectionStateMachine)this.target;
            if (stateMachine.shouldReset()) {
               // Returns to Initial with no error status, only when shouldReset() allows it.
               stateMachine.transition(ConnectionState.Initial, CallStatus.NONE);
            }
            return;
         }
         default: {
            ScrollIndicator indicator = (ScrollIndicator)this.target;
            int state = indicator.animationState;
            ValueAnimator animator = indicator.showHideAnimator;
            // State 1 first cancels the running animator, state 2 continues directly, and any
            // other state returns untouched.
            if (state != 1) {
               if (state != 2) {
                  return;
               }
            } else {
               animator.cancel();
            }

            indicator.animationState = 3;
            // Animates from the current animated value down to 0 over 500 ms, so a hide that
            // interrupts an animation starts where it stopped.
            animator.setFloatValues(new float[]{(Float)animator.getAnimatedValue(), 0.0F});
            animator.setDuration(500L);
            animator.start();
            return;
         }
      }
   }

   /**
    * Stores the handle with kind fixed at 0, so run() takes case 0 whatever kind is passed.
    */
   public DispatchRunnable(TransportHandle handle, int kind) {
      this.kind = 0;
      this.target = handle;
   }
}
