/*
 * Plain mutable holder of a body's starting values (position, velocity, type, state, angle, spin,
 * mass 1, awake), plus links to user data, shape and body.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodyDef {

    public final Vec2 position = new Vec2();

    public final Vec2 velocity = new Vec2();

    public int bodyType = 0;

    public int state = 0;

    public float angle = 0;

    public float angularVelocity = 0;

    public float mass = 1f;

    public boolean awake = true;

    public Object userData;

    public Shape shape;

    public Body body;
}
