/*
 * Looks up a platform's priority and its AdChannel config by platform id.
 */
package unnamed;

public interface ConfigLookup {

    int getPriority(String platformId);

    AdChannel findConfig(String platformId);
}
