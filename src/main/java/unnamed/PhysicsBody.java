/*
 * Contract for a rigid physics body: position and rotation-matrix transforms (also set together
 * with an angle), linear velocity, active and awake state, and forces or impulses applied either
 * at the body or at a given point, using jbox2d Vec2 and Mat22.
 */
package unnamed;

import org.jbox2d.common.Mat22;
import org.jbox2d.common.Vec2;

public interface PhysicsBody {
    void setRotationMatrix(Mat22 xf);

    Vec2 getPosition();

    Mat22 getRotationMatrix();

    void setPosition(float x, float y);

    void setCenterOfMass(Vec2 localCenter);

    void setTransform(float x, float y, float angle);

    Vec2 getLinearVelocity();

    void setVertices(Vec2 vec1, Vec2 vec2);

    boolean isActive();

    void setAwake(boolean flag);

    void applyForce(Vec2 force);

    void setLinearVelocity(float x, float y);

    void applyForceAtPoint(Vec2 force, Vec2 point);

    void applyLinearImpulse(Vec2 invImpulse, Vec2 rLocal);

    void applyImpulseAt(Vec2 impulse, Vec2 point);
}
