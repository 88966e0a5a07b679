// Stand-in for a comparison-chain library: the first non-zero step decides, later steps are skipped.
package ordering;

import java.util.Comparator;

public final class CompareChain {
    private final int result;

    private CompareChain(int result) {
        this.result = result;
    }

    public static CompareChain fromResult(int result) {
        return new CompareChain(result);
    }

    public CompareChain compareInts(int left, int right) {
        return result != 0 ? this : new CompareChain(Integer.compare(left, right));
    }

    public CompareChain compareWith(Object left, Object right, Comparator comparator) {
        return result != 0 ? this : new CompareChain(comparator.compare(left, right));
    }

    public int result() {
        return result;
    }
}
