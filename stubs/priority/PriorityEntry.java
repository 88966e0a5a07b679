// Stand-in for a priority queue entry: an entry carrying its priority.
package priority;

public final class PriorityEntry {
    public final int priority;

    public PriorityEntry(int priority) {
        this.priority = priority;
    }
}
