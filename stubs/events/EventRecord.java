// Stand-in for an event record: its metadata with a timestamp.
package events;

public final class EventRecord {
    public final Metadata metadata;

    public EventRecord(long timestamp) {
        this.metadata = new Metadata(timestamp);
    }

    public static final class Metadata {
        public final long timestamp;

        public Metadata(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
