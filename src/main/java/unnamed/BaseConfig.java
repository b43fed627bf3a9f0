package unnamed;

/** Constants interface that AppConstants2 builds on. */
public interface BaseConfig {
}
