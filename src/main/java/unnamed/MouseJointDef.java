package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

/**
 * Mouse joint definition with target and impulse at zero, a 5 Hz frequency and a 0.7 damping ratio
 * as defaults.
 */
public class MouseJointDef extends JointHandle {

    public final Vec2 target = new Vec2();

    public float frequencyHz;

    public float dampingRatio;

    public float impulse;

    public MouseJointDef() {
        super(JointType.MOUSE);
        target.set(0f,0f);
        impulse = 0f;
        frequencyHz = 5f;
        dampingRatio = 0.7f;
    }
}
