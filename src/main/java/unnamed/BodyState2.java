/*
 * Holds a body's position and angle; copyFrom writes into the existing final Vec2 instead of
 * replacing it.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodyState2 {
    public final Vec2 position = new Vec2();
    public float angle = 0.0f;

    public void copyFrom(BodyState2 other) {
        this.position.set(other.position);
        this.angle = other.angle;
    }
}
