/*
 * Declares an AdNode2 that can also report a Kotlin primitive type.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

import org.jetbrains.annotations.Nullable;

public interface TypedNode extends AdNode2 {
    @Nullable
    PrimitiveType getType();
    // 返回节点的类型（如 Int、Float 等），可能为空
}
