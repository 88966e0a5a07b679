// Stand-in for a media timeline segment: a piece of the timeline with its range.
package timeline;

public final class Segment {
    public final Range range;

    public Segment(int start) {
        this.range = new Range(start);
    }

    public static final class Range {
        public final int start;

        public Range(int start) {
            this.start = start;
        }
    }
}
