/*
 * Holds a float value and a Vec2. set copies both from another instance into the existing vector
 * and returns this.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodyState {
    public float value;

    public final Vec2 vector;

    public BodyState() {
        this.value = 0.0f;
        this.vector = new Vec2();
    }

    public BodyState set(BodyState bodyState) {
        this.value = bodyState.value;
        this.vector.set(bodyState.vector);
        return this;
    }
}
