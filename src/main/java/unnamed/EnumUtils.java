/*
 * Resolves an enum constant by its exact name. An unknown name makes Enum.valueOf throw
 * IllegalArgumentException.
 */
package unnamed;

public class EnumUtils {

    public static  Object valueOfEnum(Class<? extends Enum<?>> enumClass, String constantName) {
        Object result=Enum.valueOf((Class) enumClass, constantName);
        return result;
    }
}
