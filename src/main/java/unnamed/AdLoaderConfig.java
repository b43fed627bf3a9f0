/*
 * Holds the start settings. Its builder owns a single instance, fills it through chained setters,
 * and build hands that same instance out. Several getters are aliases of one field: the channel,
 * the secret, the debug flag and the type each have more than one. Many other getters ignore the
 * fields and return fixed values. Only setChannel and setActive change a config after it is built.
 */
package unnamed;

import com.talratra.guang.base.log.LogConfigE;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The SDK's start configuration: built once by the app (SplashConfigManager) through its builder and
 * handed to SdkManager.init/initAsync; the SDK, its ad sources and its reporters read it back.
 * Values the app's builder does not set keep their defaults.
 */
public class AdLoaderConfig {
    private String channel;
    /**
     * Read back through all three of getSecretKey, getSourceKey and getAppSecret.
     */
    private String secret;
    private boolean logEnabled;
    private String appId;
    private boolean debug;
    /**
     * Starts at 1, so a config built without setEnv reports 1 from getType and getConfigType.
     */
    private int type = 1;
    private String region;
    private String versionName;
    private String appName;
    private String desc;
    private int width;
    private String hint;
    private String appKey;
    private String icon;
    private String logo;
    private boolean show;
    private String agreementUrl;
    /**
     * Set by the builder's setTargetActivity and read back by getLaunchActivity.
     */
    private Class<?> launchActivity;
    private String policyUrl;
    private Runnable onClose;
    private boolean cancelable;
    private String theme;
    private String banner;
    private String titleText;
    private String subTitle;
    private String label;
    private String extra;
    private String footer;
    private String positive;
    private String negative;
    private String cancelText;
    private String confirmText;
    /**
     * Stays false until setActive(true) is called on the built config.
     */
    private boolean active;

    /**
     * Private, so a config can only come from Builder, through pageSize.
     */
    private AdLoaderConfig() {
    }

    /**
     * Each call returns a new builder, and with it a new config.
     */
    public static Builder pageSize() {
        return new Builder();
    }

    public String getChannel() { return channel; }
    /**
     * Same field as getChannel, so both change together when setChannel runs.
     */
    public String getChannelValue() { return channel; }
    /**
     * Changes the channel on a config that is already built, and every later read through either
     * getter sees it.
     */
    public void setChannel(String channel) { this.channel = channel; }
    public String getSecretKey() { return secret; }
    public String getSourceKey() { return secret; }
    public String getAppSecret() { return secret; }
    public boolean isLogEnabled() { return logEnabled; }
    public String getAppId() { return appId; }
    public boolean isDebug() { return debug; }
    /**
     * Alias of isDebug; both read the value given to the builder's setLoggable.
     */
    public boolean isDebugMode() { return debug; }
    public int getType() { return type; }
    /**
     * Alias of getType.
     */
    public int getConfigType() { return type; }
    public String getAppName() { return appName; }
    public String getAppKey() { return appKey; }
    public String getLabel() { return label; }
    public Class<?> getLaunchActivity() { return launchActivity; }
    /**
     * The only way to change the value read by isInitFinished.
     */
    public void setActive(boolean active) { this.active = active; }

    // Values the app's builder does not set: their defaults (none, off, no retry count given).
    public String[] getChannelNames() { return null; }
    public String getAppSid() { return null; }
    public String getDefaultString() { return null; }
    public String getKsAppId() { return null; }
    public String getKsAppKey() { return null; }
    public String getKsAppWebKey() { return null; }
    public String getApiKey() { return null; }
    public InitListener getInitListener() { return null; }
    public String getAdPositionName() { return null; }
    public String getDeviceFlags() { return null; }
    public String getToken() { return null; }
    public String getDeviceInfo() { return null; }
    public String getSignature() { return null; }
    public String getSupportGroupPackages() { return ""; }
    public Class<?> getServiceClass() { return null; }
    public boolean isTestMode() { return false; }
    public boolean isSplashEnabled() { return false; }
    public boolean isToastEnabled() { return false; }
    public boolean isCached() { return false; }
    public boolean isStatsEnabled() { return false; }
    public boolean isAgreed() { return false; }
    public boolean isLegacy() { return false; }
    public boolean isDisabled() { return false; }
    /**
     * Derived from isDisabled, which is fixed at false, so this always returns true.
     */
    public boolean isEnabled() { return !isDisabled(); }
    /** Whether the app has asked for an ad since the start ({@link #setActive}). */
    public boolean isInitFinished() { return active; }
    public boolean isFullScreen() { return false; }
    public int getConfigCode() { return 0; }
    public int getRetryCount() { return -1; }
    public int getRefreshInterval() { return 0; }
    public int getPendingValue() { return 0; }
    /**
     * The key is ignored; these return null for any key.
     */
    public List<String> getConfigValues(String key) { return null; }
    public List<String> getAppIds(String key) { return null; }
    public List<String> getAppIdList(String key) { return null; }
    public LogConfigE[] getLogConfigs() { return null; }
    /** The highest log level of each tag: none given, every level is written. */
    public Map<String, Integer> getLogConfig() { return Collections.emptyMap(); }
    /** The SDK's feature switches: none turned on. */
    public FeatureFlags2 getFlags() { return null; }
    /** Where the app keeps the session answers: none handed in, they are applied at once. */
    public SessionDataStore getDataStore() { return null; }
    /** What {@link SdkManager#startSession} starts: the app's builder sets none. */
    public SessionStarter getSessionStarter() { return null; }
    // The ad networks' ids and keys the built-in adapters start with: the app's builder sets none.
    public String getAdapterKey1() { return null; }
    public String getAdapterKey2() { return null; }
    public String getAdapterKey3() { return null; }
    public String getAdapterKey4() { return null; }
    public String getAdapterKey5() { return null; }
    public String getAdapterKey6() { return null; }
    public String getAdapterKey7() { return null; }
    public String getAdapterKey8() { return null; }
    public String getAdapterKey9() { return null; }
    public String getAdapterKey10() { return null; }
    public String getAdapterKey11() { return null; }
    public String getAdapterKey12() { return null; }
    public String getAdapterKey13() { return null; }
    public String getAdapterKey14() { return null; }
    public String getAdapterKey15() { return null; }
    public String getAdapterKey16() { return null; }
    public String getAdapterKey17() { return null; }
    public String getAdapterKey18() { return null; }
    public String getAdapterKey19() { return null; }
    public String getAdapterKey20() { return null; }
    public String getAdapterKey21() { return null; }

    /** Starts the SDK's user session. */
    public interface SessionStarter {
        void start();
    }

    public static class Builder {
        /**
         * Created together with the builder, so every setter writes into this single object.
         */
        private final AdLoaderConfig config = new AdLoaderConfig();

        public Builder setChannel(String v) { config.channel = v; return this; }
        public Builder setSecret(String v) { config.secret = v; return this; }
        /**
         * Sets the flag read by isLogEnabled, which is separate from the debug flag set by
         * setLoggable.
         */
        public Builder enableLog(boolean v) { config.logEnabled = v; return this; }
        public Builder setAppId(String v) { config.appId = v; return this; }
        public Builder setLoggable(boolean v) { config.debug = v; return this; }
        /**
         * Replaces the default type of 1.
         */
        public Builder setEnv(int v) { config.type = v; return this; }
        public Builder setRegion(String v) { config.region = v; return this; }
        public Builder setVersionName(String v) { config.versionName = v; return this; }
        public Builder setAppName(String v) { config.appName = v; return this; }
        public Builder setDesc(String v) { config.desc = v; return this; }
        public Builder setWidth(int v) { config.width = v; return this; }
        public Builder setHint(String v) { config.hint = v; return this; }
        public Builder setAppKey(String v) { config.appKey = v; return this; }
        public Builder setIcon(String v) { config.icon = v; return this; }
        public Builder setLogo(String v) { config.logo = v; return this; }
        public Builder setShow(boolean v) { config.show = v; return this; }
        public Builder setAgreement(String v) { config.agreementUrl = v; return this; }
        public Builder setTargetActivity(Class<?> v) { config.launchActivity = v; return this; }
        public Builder setPolicyUrl(String v) { config.policyUrl = v; return this; }
        public Builder setOnClose(Runnable v) { config.onClose = v; return this; }
        public Builder setCancelable(boolean v) { config.cancelable = v; return this; }
        public Builder setTheme(String v) { config.theme = v; return this; }
        public Builder setBanner(String v) { config.banner = v; return this; }
        public Builder setTitleText(String v) { config.titleText = v; return this; }
        public Builder setSubTitle(String v) { config.subTitle = v; return this; }
        public Builder setLabel(String v) { config.label = v; return this; }
        public Builder setExtra(String v) { config.extra = v; return this; }
        public Builder setFooter(String v) { config.footer = v; return this; }
        public Builder setPositive(String v) { config.positive = v; return this; }
        public Builder setNegative(String v) { config.negative = v; return this; }
        public Builder setCancelText(String v) { config.cancelText = v; return this; }
        /**
         * Like the other setters, it writes into the shared config and returns the builder for
         * chaining.
         */
        public Builder setConfirmText(String v) { config.confirmText = v; return this; }

        /**
         * Returns the builder's own instance rather than a copy: a second call returns the same
         * object, and setter calls after build change the config that was already handed out.
         */
        public AdLoaderConfig build() {
            return config;
        }
    }
}
