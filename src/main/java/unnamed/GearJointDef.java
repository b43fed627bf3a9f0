package unnamed;

import org.jbox2d.dynamics.joints.JointType;

/**
 * Gear joint definition.
 */
public class GearJointDef extends JointHandle {
  /**
   * The first joint attached to the gear joint.
   */
  public PhysicsJoint joint1;

  /**
   * The second joint attached to the gear joint.
   */
  public PhysicsJoint joint2;

  /**
   * The gear ratio.
   */
  public float ratio;

  public GearJointDef() {
    super(JointType.GEAR);
    joint1 = null;
    joint2 = null;
  }
}
