package unnamed;

/** The local store of the bottom ad pools' configs that {@link AdPositionConfigLoader} keeps beside its requests. */
public class BottomAdPoolConfigLoader {
}
