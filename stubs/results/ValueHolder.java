// Stand-in for an RPC library's holder of one value.
package results;

public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
