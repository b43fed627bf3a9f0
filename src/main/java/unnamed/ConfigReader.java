package unnamed;

/**
 * Makes the built-in adapter of an ad network from what its start-up initializer registered
 * (AdPlatformManager.registerConfig: the adapter class under the network's name).
 */
public class ConfigReader {
    public static AdRequest2 read(String name) {
        ReflectionSignature config = AdPlatformManager.getConfig(name);
        if (config == null || config.ownerClass == null || !AdRequest2.class.isAssignableFrom(config.ownerClass)) {
            return null;
        }
        try {
            return (AdRequest2) config.ownerClass.newInstance();
        } catch (Exception e) {
            AppLogger.logException(null, e);
            return null;
        }
    }
}
