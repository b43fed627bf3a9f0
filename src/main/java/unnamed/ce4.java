/*
 * Adds an optional ValueWrapper accessor and three boolean queries, including isConst.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public interface ce4 extends TypedResource {
    @Nullable
    ValueWrapper<?> 玩玩想玩转转();

    boolean 玩玩转想();

    boolean 转想想畅畅畅玩();

    boolean isConst();
}
