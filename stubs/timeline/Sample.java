// Stand-in for a media timeline sample: a sample at a timestamp.
package timeline;

public final class Sample {
    public final long timestamp;

    public Sample(long timestamp) {
        this.timestamp = timestamp;
    }
}
