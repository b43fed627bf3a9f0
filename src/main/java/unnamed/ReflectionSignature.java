/*
 * Mutable holder describing one method: owner class, name, return type, parameter count and
 * signature text.
 */
package unnamed;

public class ReflectionSignature {

    public Class<?> ownerClass;
    public String methodName;
    public Class<?> returnType;
    public int paramCount;
    public String signature;

}
