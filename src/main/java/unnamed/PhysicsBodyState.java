/*
 * Holds a body's origin vector plus separate x and y offsets.
 */
package unnamed;

import org.jbox2d.common.Vec2;

/**
 * 物理仿真状态数据类
 */
public class PhysicsBodyState {

    /**
     * The reference is final, so change its components instead of reassigning it.
     */
    public final Vec2 origin = new Vec2();

    public float offsetX;

    public float offsetY;
}
