package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

/**
 * The base joint class. Joints are used to constain two bodies together in
 * various fashions. Some joints also feature limits and motors.
 *
 */
public abstract class PhysicsJoint {

	private final JointType jointType;

	public PhysicsJoint prev;
	/** the double-linked list pointers */
	public PhysicsJoint next;
	public AdNode edgeA;
	public AdNode edgeB;
	public Body3 bodyA;
	public Body3 bodyB;
	public ContactContext world;
	public boolean islandFlag;
	/** collide connected bodies */
	private boolean collideConnected;

	public Object userData;

	public PhysicsJoint(ContactContext world, JointHandle def) {
		this.world = world;
		jointType = def.jointType;

		// initialize instance
		prev = null;
		next = null;

		bodyA = def.bodyA;
		bodyB = def.bodyB;

		collideConnected = def.collideConnected;

		islandFlag = false;
		userData = def.userData;

		edgeA = new AdNode();
		edgeA.meta = null;
		edgeA.payload = null;
		edgeA.next = null;
		edgeA.prev = null;
		edgeB = new AdNode();
		edgeB.meta = null;
		edgeB.payload = null;
		edgeB.next = null;
		edgeB.prev = null;
	}

	public static PhysicsJoint create(JointSolverContext worldSwp, JointHandle data) {
		switch (data.jointType) {
			case MOUSE:
				return new MouseJoint(worldSwp.getWorld(), (MouseJointDef) data);
			case DISTANCE:
				return new DistanceJoint(worldSwp.getWorld(), (DistanceJointDef) data);
			case PRISMATIC:
				return new PrismaticJoint(worldSwp.getWorld(), (PrismaticJointDef) data);
			case REVOLUTE:
				return new RevoluteJoint(worldSwp.getWorld(), (RevoluteJointDef) data);
			case WELD:
				return new WeldJoint(worldSwp.getWorld(), (WeldJointDef) data);
			case FRICTION:
				return new FrictionJoint(worldSwp.getWorld(), (FrictionJointDef) data);
			case WHEEL:
				return new WheelJoint(worldSwp.getWorld(), (WheelJointDef) data);
			case GEAR:
				return new GearJoint(worldSwp.getWorld(), (GearJointDef) data);
			case PULLEY:
				return new PulleyJoint(worldSwp.getWorld(), (PulleyJointDef) data);
			case CONSTANT_VOLUME:
				return new ConstantVolumeJoint(worldSwp, (ConstantVolumeJointDef) data);
			case ROPE:
				return new RopeJoint(worldSwp.getWorld(), (RopeJointDef) data);
			case MOTOR:
				return new MotorJoint(worldSwp.getWorld(), (MotorJointController) data);
		}
		return null;
	}

	public static void initializeJoint(PhysicsJoint j) {
		j.initialize();
	}

	/**
	 * Get the anchor point on bodyA in world coordinates.
	 *
	 * @param argPnt
	 */
	public abstract void getAnchorA(Vec2 argPnt);

	/**
	 * Get body A.
	 *
	 * @return body A
	 */
	public final Body3 getBodyA() {
		return bodyA;
	}

	/**
	 * Get the current joint force given the inverse time step. Unit is N.
	 *
	 * @param invDt
	 * @param argF
	 */
	public abstract void getReactionForce(float invDt, Vec2 argF);

	/**
	 * Get the current joint torque given the inverse time step. Unit is N*m.
	 *
	 * @param invDt
	 * @return the torque
	 */
	public abstract float getReactionTorque(float invDt);

	/**
	 * Return true if the joint is in a 'active' state.
	 *
	 * @return true if the joint is active
	 */
	public boolean isActive() {
		return bodyA.isAwake() && bodyB.isAwake();
	}

	/**
	 * @return true if the two joined bodies should collide
	 */
	public final boolean isCollideConnected() {
		return collideConnected;
	}

	/**
	 * Get the user data pointer.
	 *
	 * @return user data object
	 */
	public Object getUserData() {
		return userData;
	}

	/**
	 * Set the user data pointer.
	 *
	 * @param data
	 */
	public void setUserData(Object data) {
		userData = data;
	}

	public JointType getJointType() {
		return jointType;
	}

	public PhysicsJoint getNext() {
		return next;
	}

	/**
	 * Get body B.
	 *
	 * @return body B
	 */
	public final Body3 getBodyB() {
		return bodyB;
	}

	public abstract void getAnchorB(Vec2 argBz);

	public void initialize() {
	}

	public abstract void initVelocityConstraints(AdSlotHolder data);

	public abstract boolean solvePositionConstraints(AdSlotHolder data);

	public abstract void solveVelocityConstraints(AdSlotHolder data);

}
