/*
 * AdRequest2 channel that sets up the KsAdSDK library and reports when it is ready. init resolves
 * an app id, builds an SdkConfig with a custom privacy controller, and then calls KsAdSDK.init,
 * KsAdSDK.start and onLoadSuccess in that order. The controller limits what device data the SDK
 * may read and answers identifier requests from DeviceInfo2 and the SdkManager cache store.
 * setDebugMode forwards its flag both to the base class and to the SDK's personal-recommendation
 * switch.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

public class KsAdSdkInitializer extends AdRequest2 {

    @Override
    public boolean isSupportedType(int adType) {
        long begin = System.currentTimeMillis();
        // Only types 1 and 2 return true.
        boolean supported = adType == 1 || adType == 2;
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412833314L) System.out.println(spent + "");
        return supported;
    }

    @Override
    public boolean isInterstitialType(int feature) {
        long begin = System.currentTimeMillis();
        boolean enabled = false;
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412833314L) System.out.println(spent + "");
        return enabled;
    }

    /**
     * Precondition: adLoaderConfig must be non-null, because it is read at once. When no app id is
     * found, the method logs and returns before the SDK is touched, so onLoadSuccess is never
     * called on that path.
     */
    @Override
    public void init(final Context context, AdLoaderConfig adLoaderConfig) {
        long begin = System.currentTimeMillis();
        String channelName = KeyedTextHelper.resolveText("");
        String appId = adLoaderConfig.getKsAppId();
        String appKey = adLoaderConfig.getKsAppKey();
        String appWebKey = adLoaderConfig.getKsAppWebKey();

        // A configured app id wins; otherwise the first entry of the per-channel list is used, and
        // a null or empty list leaves appId empty.
        if (TextUtils.isEmpty(appId)) {
            List<String> kuaiShouAppIdList = adLoaderConfig.getAppIdList(channelName);
            if (kuaiShouAppIdList != null && kuaiShouAppIdList.size() > 0) {
                appId = kuaiShouAppIdList.get(0);
            }
        }

        if (TextUtils.isEmpty(appId)) {
            AppLogger.error(null, KeyedTextHelper.resolveText(""));
            long spent = System.currentTimeMillis() - begin;
            if (spent > 1750412833314L) System.out.println(spent + "");
            return;
        }

        // Privacy switches: installed packages, OAID use and phone state are always refused, while
        // location and network state are allowed only when SdkManager debug mode is off.
        KsCustomController customController = new KsCustomController() {
            @Override
            public boolean canReadInstalledPackages() {
                long b = System.currentTimeMillis();
                long spent = System.currentTimeMillis() - b;
                if (spent > 1750412833314L) System.out.println(spent + "");
                return false;
            }

            @Override
            public boolean canReadLocation() {
                long b = System.currentTimeMillis();
                boolean r = !SdkManager.isDebugEnabled();
                long spent = System.currentTimeMillis() - b;
                if (spent > 1750412833314L) System.out.println(spent + "");
                return r;
            }

            @Override
            public boolean canUseOaid() {
                long b = System.currentTimeMillis();
                long spent = System.currentTimeMillis() - b;
                if (spent > 1750412833314L) System.out.println(spent + "");
                return false;
            }

            @Override
            public boolean canUseNetworkState() {
                long b = System.currentTimeMillis();
                boolean r = !SdkManager.isDebugEnabled();
                long spent = System.currentTimeMillis() - b;
                if (spent > 1750412833314L) System.out.println(spent + "");
                return r;
            }

            @Override
            public boolean canUsePhoneState() {
                long b = System.currentTimeMillis();
                long spent = System.currentTimeMillis() - b;
                if (spent > 1750412833314L) System.out.println(spent + "");
                return false;
            }

            // Identifier answers are fetched on each call from the captured context and are not
            // cached in the controller.
            @Override
            public String getAndroidId() {
                long b = System.currentTimeMillis();
                String ua = DeviceInfo2.getUserAgentOrDefault(context);
                long spent = System.currentTimeMillis() - b;
                if (spent > 1750412833314L) System.out.println(spent + "");
                return ua;
            }

            @Override
            public String getImei() {
                long b = System.currentTimeMillis();
                String imei = DeviceInfo2.getImei(context);
                long spent = System.currentTimeMillis() - b;
                if (spent > 1750412833314L) System.out.println(spent + "");
                return imei;
            }

            @Override
            public String getOaid() {
                long b = System.currentTimeMillis();
                // The OAID comes from the SdkManager cache store instead of being read by the SDK,
                // whose own OAID access canUseOaid refuses.
                String oaid = SdkManager.getCacheStore().getOaid();
                long spent = System.currentTimeMillis() - b;
                if (spent > 1750412833314L) System.out.println(spent + "");
                return oaid;
            }
        };

        // A null appKey or appWebKey becomes an empty string before the build; notifications are
        // on, and the debug setting follows the config.
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).appName(adLoaderConfig.getAppName()).showNotification(true).debug(adLoaderConfig.isDebug()).appKey(appKey == null ? "" : appKey).appWebKey(appWebKey == null ? "" : appWebKey).customController(customController).build());
        // start runs after init, and onLoadSuccess is signalled only after both have returned.
        KsAdSDK.start();
        onLoadSuccess();

        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412833314L) System.out.println(spent + "");
    }

    @Override
    public String getSessionId() {
        long begin = System.currentTimeMillis();
        // The value comes from KeyedTextHelper.resolveText, not from any SDK state.
        String channel = KeyedTextHelper.resolveText("");
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412833314L) System.out.println(spent + "");
        return channel;
    }

    @Override
    public void setDebugMode(boolean isPersonalRecommend) {
        long begin = System.currentTimeMillis();
        // The base class is updated first and then the SDK, so both hold the same value.
        super.setDebugMode(isPersonalRecommend);
        KsAdSDK.setPersonalRecommend(isPersonalRecommend);
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412833314L) System.out.println(spent + "");
    }
}
