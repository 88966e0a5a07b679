// Stand-in for a document index entry: its stamp, key and segments.
package index;

import java.util.List;

public final class IndexEntry {
    public final Stamp stamp;
    public final String key;
    public final List<IndexSegment> segments;

    public IndexEntry(long stamp, String key, List<IndexSegment> segments) {
        this.stamp = new Stamp(stamp);
        this.key = key;
        this.segments = segments;
    }

    public static final class Stamp {
        public final long value;

        public Stamp(long value) {
            this.value = value;
        }
    }
}
