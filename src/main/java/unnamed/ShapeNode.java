/*
 * Linked-list node pairing a Body3 with a ContactEdge, all fields starting null.
 */
package unnamed;

public class ShapeNode {
    public Body3 shape = null;
    public ContactEdge contact = null;
    public ShapeNode prev = null;
    public ShapeNode next = null;
}
