// Stand-in for androidx lifecycle's LiveData (obfuscated A_2): a value posted as pending under a
// lock and then set.
package androidx.lifecycle;

public class A_2 {
    /** Marks a pending value that is not set. */
    public static final Object k = new Object();

    public final Object a = new Object();
    public volatile Object f = k;
    public volatile Object value;

    /** Sets the value. */
    public void h(Object value) {
        this.value = value;
    }
}
