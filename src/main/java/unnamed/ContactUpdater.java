/*
 * Narrows a contact's two fixture bodies to BodyA and BodyB, then passes them with the manifold
 * and both transforms to the context's collider.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

public class ContactUpdater extends BaseContact {

    public ContactUpdater(ContactContext context) {
        super(context);
    }

    @Override
    public void collide(Manifold manifold, Transform xfA, Transform xfB) {
        // Fixture A must carry a BodyA and fixture B a BodyB, or these casts throw
        // ClassCastException.
        final BodyA bodyA = (BodyA) this.fixtureA.getBody();
        final BodyB bodyB = (BodyB) this.fixtureB.getBody();

        this.contactContext.getCollider().collide(manifold,bodyA,xfA,bodyB,xfB);

    }

    @Override
    public void updateContact(final PhysicsFixture bodyA, final int indexA, final PhysicsFixture bodyB, final int indexB) {
        super.updateContact(bodyA, indexA, bodyB, indexB);
    }
}
