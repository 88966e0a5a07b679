// Stand-in for a support library's scored item: an index with its score.
package support;

public final class ScoredItem {
    public final int index;
    public final float score;

    public ScoredItem(int index, float score) {
        this.index = index;
        this.score = score;
    }
}
