/*
 * Two nulls count as equal; otherwise the result is o2.equals(o1).
 */
package elritix.io.component.util;

public final class ObjectUtil {
    public static boolean equalsNullSafe(Object o1, Object o2) {
        return (o2 != null && o2.equals(o1)) || o1 == o2;
    }
}
