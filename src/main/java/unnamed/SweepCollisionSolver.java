/*
 * Finds how far along a sweep a shape hits the fixture stored at the given index of contactList's
 * user data. When fixture.checkSweep returns true, it reads the hit fraction from toiOutput.angle,
 * blends the start and end positions by that fraction, and lets resolver choose the returned
 * fraction; otherwise it returns the sweep's own fraction.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class SweepCollisionSolver implements JointDef {
    public ShapeCastCallback resolver;
    private final BodyState2 toiOutput = new BodyState2();
    private final Vec2 sweepCenter = new Vec2();
    private final Vec2 interpolatedPosition = new Vec2();
    public PhysicsWorld contactList;

    @Override
    public float computeSweepFraction(JointParam sweepParam, int index) {
        Item fixtureData = (Item) contactList.getUserData(index);
        Fixture fixture = fixtureData.fixture;
        int idx = fixtureData.index;
        boolean isSweeped = fixture.checkSweep(
                this.toiOutput,
                sweepParam,
                idx);

        if (isSweeped) {
            // The hit fraction is read from the angle field; for example, 0.25 gives start × 0.75
            // + end × 0.25.
            float fraction = this.toiOutput.angle;
            this.sweepCenter
                    .set(sweepParam.endPosition)
                    .mulLocal(fraction);
            this.interpolatedPosition
                    .set(sweepParam.startPosition)
                    .mulLocal(1.0f - fraction)
                    .addLocal(this.sweepCenter);
            return this.resolver.castShapes(
                    fixture,
                    this.interpolatedPosition,
                    this.toiOutput.position,
                    fraction);
        }

        return sweepParam.fraction;
    }
}
