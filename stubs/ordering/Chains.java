// Stand-in for a comparison-chain library's entry point: the chain no step has decided yet.
package ordering;

public final class Chains {
    public static final CompareChain START = CompareChain.fromResult(0);

    private Chains() {
    }
}
