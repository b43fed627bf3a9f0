package unnamed;

/** The SDK service ({@link ServiceLocator}) that gives the {@link ExtraFunction}, when one is registered. */
public interface ExtraFunctionService extends ExtraFunction {
}
