/*
 * Groups two CollisionHelper shape ranges, an active flag and two jbox2d transforms; the
 * constructor allocates every object field, so none of them start out null.
 */
package unnamed;

import org.jbox2d.common.Transform;

public class AdBounds {

    public CollisionHelper.ShapeRange primaryRange;
    public CollisionHelper.ShapeRange secondaryRange;
    public boolean isActive;
    public Transform bodyTransform;
    public Transform originTransform;

    public AdBounds() {
        primaryRange = new CollisionHelper.ShapeRange();
        secondaryRange = new CollisionHelper.ShapeRange();
        bodyTransform = new Transform();
        originTransform = new Transform();
    }
}
