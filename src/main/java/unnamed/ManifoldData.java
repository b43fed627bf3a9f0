package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;

/**
 * Mutable holder for one contact manifold: its type, local point and normal, two scratch vectors,
 * the indices, material values and radii of the two sides, and a point array that the constructor
 * fills so callers can write into its slots without allocating.
 */
public class ManifoldData {

    public Manifold.ManifoldType type;

    public final Vec2 localPoint = new Vec2();

    public final Vec2 localNormal = new Vec2();

    public final Vec2 scratchA = new Vec2();

    public final Vec2 scratchB = new Vec2();

    public int pointCount;

    /**
     * Length comes from PhysicsConfig.POSITION_ITERATIONS; each slot gets its own Vec2 in the
     * constructor.
     */
    public Vec2[] points = new Vec2[PhysicsConfig.POSITION_ITERATIONS];
    public int indexA;
    public int indexB;
    public float friction;
    public float restitution;
    public float massScale;

    public float radiusA;

    public float radiusB;
    public float separation;

    public ManifoldData() {
        for (int i = 0; i < points.length; i++) {
            points[i] = new Vec2();
        }
    }

}
