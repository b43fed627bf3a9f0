/*
 * Callback receiving a fixture, hit point, normal and fraction, returning a float.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public interface ShapeCastCallback {
    float castShapes(Fixture fixture, Vec2 point, Vec2 normal, float fraction);
}
