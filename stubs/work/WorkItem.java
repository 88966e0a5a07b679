// Stand-in for a work queue item: its priority and id.
package work;

public final class WorkItem {
    public final int priority;
    public final String id;

    public WorkItem(int priority, String id) {
        this.priority = priority;
        this.id = id;
    }
}
