package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

/**
 * Pulley joint definition: two ground anchors, two body anchor points and a pulley ratio.
 */
public class PulleyJointDefinition extends JointHandle {
    /** The first ground anchor in world coordinates. */
    public Vec2 groundAnchorA;

    /** The second ground anchor in world coordinates. */
    public Vec2 groundAnchorB;

    /** The first anchor point, local to body A. */
    public Vec2 localAnchorA;

    /** The second anchor point, local to body B. */
    public Vec2 localAnchorB;

    /** The reference length of the segment attached to body A. */
    public float lengthA;

    /** The reference length of the segment attached to body B. */
    public float lengthB;

    /** The pulley ratio. */
    public float ratio;

    public PulleyJointDefinition(){
        super(JointType.PULLEY);
        groundAnchorA = new Vec2(-1.0f, 1.0f);
        groundAnchorB = new Vec2(1.0f, 1.0f);
        localAnchorA = new Vec2(-1.0f, 0.0f);
        localAnchorB = new Vec2(1.0f, 0.0f);
        lengthA = 0.0f;
        lengthB = 0.0f;
        ratio = 1.0f;
        collideConnected = true;
    }

    public void initialize(PhysicsBody b1, PhysicsBody b2, Vec2 ga1, Vec2 ga2, Vec2 anchor1, Vec2 anchor2, float r){
        bodyA = b1;
        bodyB = b2;
        groundAnchorA = ga1;
        groundAnchorB = ga2;
        localAnchorA = bodyA.getLocalPoint(anchor1);
        localAnchorB = bodyB.getLocalPoint(anchor2);
        lengthA = anchor1.sub(ga1).length();
        lengthB = anchor2.sub(ga2).length();
        ratio = r;
    }
}
