/*
 * Base for pipeline items. Pipeline.readItem compares versions to decide whether a reader has
 * already seen an item.
 */
package coroutines;

/**
 * An item of a pipeline; a higher version is newer.
 */
public class Item {
    public final int version;

    public Item(int version) {
        this.version = version;
    }
}
