package unnamed;

/** The name the app's feedback and report texts start with: its product code. */
public class AliasConfig {
    public static String getStatusAlias() {
        return AdChannelHolder.Companion.getProductCode();
    }
}
