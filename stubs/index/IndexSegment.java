// Stand-in for a document index segment: a field path and its kind.
package index;

public final class IndexSegment {
    public final FieldPath path;
    public final int kind;

    public IndexSegment(FieldPath path, int kind) {
        this.path = path;
        this.kind = kind;
    }
}
