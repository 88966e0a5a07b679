// Stand-in for a media track selector's value orders: -1 first (kind 5) and no order (kind 6).
package selection;

import app.task.SortKeyComparator;
import com.google.common.collect.Ordering;

public final class SelectionOrders {
    public static final Ordering<Integer> PRIMARY_ORDER = Ordering.from(new SortKeyComparator(5));
    public static final Ordering<Integer> SECONDARY_ORDER = Ordering.from(new SortKeyComparator(6));

    private SelectionOrders() {
    }
}
