/*
 * Combines BaseConfig and ExtraConfig and adds a resolved default key constant.
 */
package unnamed;

public interface AppConstants2 extends BaseConfig, ExtraConfig {
    String DEFAULT_KEY = StringResolver.resolveText("");
}
