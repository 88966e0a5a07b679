/*
 * Immutable holder that pairs one float with one string.
 */
package telemetry;

public final class FloatStringPair {
    public final float first;
    public final String second;

    public FloatStringPair(float first, String second) {
        this.first = first;
        this.second = second;
    }
}
