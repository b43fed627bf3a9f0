/*
 * Plain mutable record of scalar fields, a jbox2d Vec2, two Mat22 matrices and an array of
 * ManifoldPoint entries. The constructor fills every array slot, so callers can write into any
 * entry without a null check.
 */
package unnamed;

import org.jbox2d.common.Mat22;
import org.jbox2d.common.Vec2;

public class Manifold2 {
    public int pointCount;
    public float friction;
    public float restitution;
    public float tangentSpeed;
    public float radius;
    public float rotationAngle;
    public float density;
    public int type;
    public int maxPoints;
    public int typeIndex;
    public float timeOfImpact;

    /**
     * The length comes from PhysicsConfig.POSITION_ITERATIONS, independent of maxPoints and
     * pointCount, which this class never sets or reads.
     */
    public ManifoldPoint[] points = new ManifoldPoint[PhysicsConfig.POSITION_ITERATIONS];

    public final Vec2 vector = new Vec2();

    public final Mat22 firstMatrix = new Mat22();

    public final Mat22 secondMatrix = new Mat22();

    public static class ManifoldPoint {
        public float tangentImpulse;
        public float separation;
        public final Vec2 localPoint = new Vec2();
        public float normalImpulse;
        public float id;
        public final Vec2 position = new Vec2();
        public float maxImpulse;
    }

    /**
     * Fills each slot with a new ManifoldPoint, so no two entries share a Vec2, and the loop exits
     * once i reaches the array length.
     */
    public Manifold2() {
        int i = 0;
        while (true) {
            ManifoldPoint[] manifoldPointArr = this.points;
            if (i < manifoldPointArr.length) {
                manifoldPointArr[i] = new ManifoldPoint();
                i++;
            } else {
                return;
            }
        }
    }
}
