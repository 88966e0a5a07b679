// Stand-in for a mutation overlay: the id of the batch that wrote it.
package mutation;

public final class Overlay {
    public final int batchId;

    public Overlay(int batchId) {
        this.batchId = batchId;
    }
}
