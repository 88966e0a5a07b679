// Stand-in for a sorting library's key/value entry.
package sorting;

public final class KeyedEntry {
    public final Key key;
    public final String value;

    public KeyedEntry(String key, String value) {
        this.key = new Key(key);
        this.value = value;
    }

    public static final class Key {
        public final String name;

        public Key(String name) {
            this.name = name;
        }

        public int compareKey(Key other) {
            return name.compareTo(other.name);
        }
    }
}
