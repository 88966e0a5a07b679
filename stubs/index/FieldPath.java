// Stand-in for a document index's field path: dotted segments compared one by one, a prefix first.
package index;

import java.util.Arrays;
import java.util.List;

public final class FieldPath {
    public final List<String> segments;

    public FieldPath(String... segments) {
        this.segments = Arrays.asList(segments);
    }

    public int comparePath(FieldPath other) {
        int count = Math.min(segments.size(), other.segments.size());
        for (int i = 0; i < count; i++) {
            int result = segments.get(i).compareTo(other.segments.get(i));
            if (result != 0) {
                return result;
            }
        }
        return Integer.compare(segments.size(), other.segments.size());
    }
}
