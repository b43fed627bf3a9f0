/*
 * Declares an index-based view of a physics world: bodies and user data are reached by integer
 * position, alongside joint and proxy counts and listener, contact-filter and fixture hooks.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public interface PhysicsWorld {

    /**
     * As an interface field it is implicitly public, static and final.
     */
    static final int INVALID_ID = -1;

    Body2 getBodyAt(int index);

    int getBodyCount();

    Object getUserData(int index);

    boolean shouldCollide(int index1, int index2);

    int getJointCount();

    float getSpeed();

    int getProxyCount();

    void setListener(WorldListener worldListener);

    void setContactFilter(ContactFilter contactFilter);

    void attachFixture(ItemSupportChecker itemSupportChecker, Body2 bodyA);

    void createJoint(JointDef jointDef, JointParam jointParam);

    void setBodyPosition(int index, Body2 bodyB, Vec2 vec2);

    void removeItem(int index);

    int findUserIndex(Body2 bodyA, Object itemKey);

    void setFlags(int flags);
}
