/*
 * Plain data record for a joint: its jbox2d type, the two Body3 ends, a free user payload and a
 * flag for collisions between connected bodies.
 */
package unnamed;

import org.jbox2d.dynamics.joints.JointType;

/**
 * Encapsulates the data about a Joint.
 */
public class JointHandle {
	
	public Object userData;
	public Body3 bodyA;
	public Body3 bodyB;
	public JointType jointType;
	public boolean collideConnected;
	
	public JointHandle (JointType type) {
		this.jointType = type;
		this.userData = null;
		this.bodyA = null;
		this.bodyB = null;
		this.collideConnected = false;
	}
	
}
