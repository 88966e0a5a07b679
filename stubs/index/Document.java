// Stand-in for a document index's document: identified by its key.
package index;

public final class Document {
    public final Key key;

    public Document(String key) {
        this.key = new Key(key);
    }

    public static final class Key {
        public final String path;

        public Key(String path) {
            this.path = path;
        }

        public int compareWith(Key other) {
            return path.compareTo(other.path);
        }
    }
}
