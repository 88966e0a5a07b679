// Stand-in for a document index field value.
package index;

public final class FieldValue {
    public final String value;

    public FieldValue(String value) {
        this.value = value;
    }

    public int compareWith(FieldValue other) {
        return value.compareTo(other.value);
    }
}
