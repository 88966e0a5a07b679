// Stand-in for a support library's deferred action: the work a caller hands in to run later.
package support;

public interface DeferredAction {

    void perform();
}
