/*
 * Holds motor-joint settings for two bodies. initialize records the pose of the second body
 * relative to the first as linearOffset and angularOffset.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

public class MotorJointController extends JointHandle {
    public final Vec2 linearOffset = new Vec2();
    public float angularOffset = 0.0F;
    public float maxForce = 1.0F;
    public float maxTorque = 1.0F;
    public float correctionFactor = 0.3F;

    public MotorJointController() {
        super(JointType.MOTOR);
    }

    /**
     * bodyA.mapPoint writes bodyB's center into linearOffset, and angularOffset is bodyB's angle
     * minus bodyA's, so angles of 1.2 and 0.5 give 0.7.
     */
    public void initialize(Body3 first, Body3 second) {
        this.bodyA = first;
        this.bodyB = second;
        Vec2 center = second.getCenter();
        this.bodyA.mapPoint(center, this.linearOffset);
        float angleA = this.bodyA.getAngle();
        this.angularOffset = this.bodyB.getAngle() - angleA;
    }
}
