/*
 * Holds one body's velocity, Body3 shape, radius, density and id.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodyState3 {

    public final Vec2 velocity = new Vec2();
    public Body3 shape;
    public float radius;
    public float density;
    public int bodyId;

}
