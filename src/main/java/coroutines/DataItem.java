/*
 * Pairs a version with a payload, which is stored as given with no null check.
 */
package coroutines;

/**
 * An item that carries data.
 */
public final class DataItem extends Item {
    public final Object data;

    public DataItem(int version, Object data) {
        super(version);
        this.data = data;
    }
}
