/*
 * Raw-typed HashMap subclass that adds no members of its own.
 */
package analytics.tracker;

import java.util.HashMap;

public final class ParamMap extends HashMap {
}
