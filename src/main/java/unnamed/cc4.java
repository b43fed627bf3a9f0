/*
 * Combines AdProvider2, Visible and vd4 parameterized on itself. It adds two nullable rd4
 * accessors, a non-null cc4 accessor, type parameters, a collection of related cc4, a generic
 * lookup by the nested key type, a nullable return type, constructor descriptor nodes and a
 * boolean flag.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface cc4 extends AdProvider2, Visible, vd4<cc4> {
    @Nullable
    rd4 想玩玩转转想畅转();

    @Nullable
    rd4 转想畅转想想想();

    @NotNull
    cc4 想想想想畅转转玩玩转_2();

    @NotNull
    List<yd4> getTypeParameters();

    @NotNull
    Collection<? extends cc4> 想畅畅畅转();

    @Nullable
    <V> V 畅畅转转(u60f3u60f3u60f3u60f3u7545u8f6cu8f6cu73a9u73a9u8f6c<V> key);

    @Nullable
    gv4 getReturnType();

    @NotNull
    List<ConstructorDescriptorNode> 畅转转想转畅想玩想畅();

    boolean 畅转畅想畅玩转想转();

    interface u60f3u60f3u60f3u60f3u7545u8f6cu8f6cu73a9u73a9u8f6c<V> {
    }
}
