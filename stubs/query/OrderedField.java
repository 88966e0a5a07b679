// Stand-in for a query's order-by field: the field path it orders by.
package query;

import index.FieldPath;

public final class OrderedField {
    public final FieldPath path;

    public OrderedField(FieldPath path) {
        this.path = path;
    }
}
