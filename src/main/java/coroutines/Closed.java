/*
 * Marks the end of a pipeline's data and carries only a version, like any Item.
 */
package coroutines;

/**
 * The item after which no more data comes.
 */
public final class Closed extends Item {
    public Closed(int version) {
        super(version);
    }
}
