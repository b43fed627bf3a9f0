package unnamed;

import com.talratra.guang.base.log.LogConfigE;

/** The log settings the SDK started with (from its config, or the defaults of {@link OverrideStore}). */
public class LoadCallbackHolder {
    private static final LoadCallbackHolder INSTANCE = new LoadCallbackHolder();
    private volatile LogConfigE[] configs = new LogConfigE[0];

    private LoadCallbackHolder() {
    }

    public static LoadCallbackHolder getInstance() {
        return INSTANCE;
    }

    public void setConfigs(LogConfigE[] configs) {
        this.configs = configs;
    }
}
