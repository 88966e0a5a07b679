// Stand-in for a view-reflection helper library: keeps the View field it looked up by reflection.
package viewutil;

import java.lang.reflect.Field;

public final class ViewReflection {
    public static Field cachedField;
}
