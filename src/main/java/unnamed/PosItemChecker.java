/*
 * Decides whether a position is supported by reading that position's user data from the repository
 * as an Item and asking the config about its itemType.
 */
package unnamed;

public class PosItemChecker implements ItemSupportChecker {
    public Config config;
    public PhysicsWorld repository;

    @Override
    public boolean isSupported(int pos) {
        Item item = (Item) repository.getUserData(pos);
        return config.isTypeSupported(item.itemType);
    }
}
