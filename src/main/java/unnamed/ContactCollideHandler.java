/*
 * Collides a single child of fixture A's shape, chosen by indexA, against fixture B's whole shape,
 * using both bodies' transforms.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

public class ContactCollideHandler extends ContactEdge{

    /**
     * Reused buffer that each collide call refills through getChild before passing it to
     * collideShapes, so it only holds the child for the current call.
     */
    private final BodyA pairBuffer = new BodyA();

    public ContactCollideHandler(ContactContext contactContext) {
        super(contactContext);
    }

    @Override
    public void collide(Manifold oldManifold, Transform xfA, Transform xfB) {
        ((ContactPool) fixtureA.getShape()).getChild(pairBuffer, indexA);
        pool.getCollision().collideShapes(oldManifold, pairBuffer, xfA, (ShapeData) fixtureB.getShape(), xfB);
    }

    @Override
    public void prepareFixtures(Fixture fixtureA, int indexA, Fixture fixtureB, int indexB) {
        super.prepareFixtures(fixtureA, indexA, fixtureB, indexB);
    }
}
