package unnamed;

/** An extra function of the SDK that the app may reach through {@link SdkManager#getExtraFunction}. */
public interface ExtraFunction {
}
