// Stand-in for a ranking library's item: an entry carrying its rank.
package ranking;

public final class RankedItem {
    public final int rank;

    public RankedItem(int rank) {
        this.rank = rank;
    }
}
