/*
 * Immutable int, boolean and string triple whose toString formats only kind 1, as the string in
 * braces followed by the flag.
 */
package telemetry;

public final class TaggedValue {
    public final int first;
    public final boolean second;
    public final String third;

    public TaggedValue(int first, String third, boolean second) {
        this.first = first;
        this.third = third;
        this.second = second;
    }

    @Override
    public String toString() {
        switch (this.first) {
            case 1:
                String str = this.third;
                boolean flag = this.second;
                // For the string "a" and true this gives "{a}true"; any other value of first falls
                // back to the default Object form.
                StringBuilder builder = new StringBuilder(String.valueOf(str).length() + 7);
                builder.append("{");
                builder.append(str);
                builder.append("}");
                builder.append(flag);
                return builder.toString();
            default:
                return super.toString();
        }
    }
}
