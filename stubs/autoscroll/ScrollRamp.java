// Stand-in for an auto-scroll helper's clamped scroller: the ramp of scroll speed over time.
package autoscroll;

public final class ScrollRamp {
    public long startTime;
    public long stopTime = -1L;
    public long lastTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    /** Pixels per millisecond at full speed; its sign is the scroll direction. */
    public float targetVelocity;

    /**
     * 0 before startTime, rising to 0.5 over rampUpDuration; after stopTime it moves from
     * 1 - stopValue to 1 over rampDownDuration.
     */
    public float getValueAt(long time) {
        if (time < startTime) {
            return 0.0F;
        } else if (stopTime < 0L || time < stopTime) {
            return 0.5F * clamp((time - startTime) / (float)rampUpDuration);
        }
        return 1.0F - stopValue + stopValue * clamp((time - stopTime) / (float)rampDownDuration);
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
