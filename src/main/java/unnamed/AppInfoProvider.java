/*
 * Implements AnalyticsService as a thin adapter. Nearly every method reads one value from the
 * static SdkManager (its SDK config or cache store), AppSettings or AdConfigCache and returns it
 * unchanged, and the two event methods forward JSON to EventReporter5. Apart from what
 * BaseAppModule holds, the class keeps no state, so each result depends only on those static
 * sources at call time. Each method times its own body and prints the elapsed milliseconds only
 * above a fixed threshold, and that check never alters a return value. Methods that call
 * getSdkConfig() without a null check assume configuration already exists.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public class AppInfoProvider extends BaseAppModule implements AnalyticsService {
    /**
     * Builds one string: a decoded prefix, then each item followed by a decoded separator, then a
     * decoded suffix. For [a, b] the result is prefix, a, separator, b, separator, suffix, so the
     * last item also gets a separator. A null or empty list yields only the prefix and suffix.
     * Each item is appended through StringBuilder.append(Object), so a null element appears as
     * "null".
     */
    private String joinList(List<?> items) {
long startTime = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        if (items != null && items.size() > 0) {
            for (Object item : items) {
                sb.append(item).append(StringDecoder.decode(""));
            }
        }
        sb.append(StringDecoder.decode(""));
String result = sb.toString();

long elapsed = System.currentTimeMillis() - startTime;

// This elapsed-time check only prints to standard output. The same pattern recurs in every method
// below, and none of them uses it to change the returned value.
if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }


    @Override
    public String getDeviceId() {
long startTime = System.currentTimeMillis();

        // Returns SdkManager's channel-or-default for the current application, not a hardware
        // identifier.
        String result= SdkManager.getChannelOrDefault(SdkManager.getApplication());

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822317L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public int getSDKVersionCode() {
long startTime = System.currentTimeMillis();

        // A compile-time constant that is not read from configuration, so changing it requires a
        // rebuild.
        int result= 31003;

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822317L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public boolean isDebug() {
long startTime = System.currentTimeMillis();

        boolean result= SdkManager.isConfigEnabled();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public void init(Application application) {
long startTime = System.currentTimeMillis();

        // Delegates entirely to BaseAppModule, so any setup the base class needs still runs when
        // the module is initialized.
        super.init(application);

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822317L) {
System.out.println(elapsed + "");

}

    }

    @Override
    public boolean isReportEnabled() {
long startTime = System.currentTimeMillis();

        boolean result= AppSettings.getInstance().isReportEnabled();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public boolean isSupported() {
long startTime = System.currentTimeMillis();

        boolean result= SdkManager.isSdkReady();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public String getChannel() {
long startTime = System.currentTimeMillis();

        // Null-safe: returns null when no SDK config exists instead of dereferencing it.
        String result= SdkManager.getSdkConfig() != null ? SdkManager.getSdkConfig().getChannel() : null;

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public void handleJsonEvent(JSONObject jsonObject) {
long startTime = System.currentTimeMillis();

        // Each call creates a fresh record with a fixed decoded type. Only its key and value come
        // from the incoming JSON.
        EventRecord record = new EventRecord();
        record.type = StringDecoder.decode("");

        // optString returns an empty string rather than null for an absent key, so the record
        // never holds null here. jsonObject itself must be non-null.
        String key = jsonObject.optString(StringDecoder.decode(""));
        String value = jsonObject.optString(StringDecoder.decode(""));

        record.key = key;
        record.value = value;

        // Reporting is handed to EventReporter5 as a whole object. This method does no
        // serialization itself.
        EventReporter5.reportSerializedObject(record);

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

    }

    @Override
    public void handleEvent(String event, JSONObject jsonObject) {
long startTime = System.currentTimeMillis();

        // The event name and payload pass through unchanged, with no validation here.
        EventReporter5.sendJson(event, jsonObject);

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

    }

    @Override
    public boolean isAgreed() {
long startTime = System.currentTimeMillis();

        // Requires a non-null SDK config. isConfigMissing lets callers check that first.
        boolean result= SdkManager.getSdkConfig().isAgreed();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public String getSessionId() {
long startTime = System.currentTimeMillis();

        // Reads from the cache store, which must already be available from SdkManager.
        String result= SdkManager.getCacheStore().getSessionId();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public String getToken() {
long startTime = System.currentTimeMillis();

        String result= SdkManager.getSdkConfig().getToken();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public boolean isConfigMissing() {
long startTime = System.currentTimeMillis();

        // True exactly when SdkManager has no config. The getters that dereference the config
        // without a check depend on this being false.
        boolean result= SdkManager.getSdkConfig() == null;

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822317L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public boolean isTrackingEnabled() {
long startTime = System.currentTimeMillis();

        // Reports whether SdkManager is in its starting phase.
        boolean result= SdkManager.isSdkStarting();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public String getRegion() {
long startTime = System.currentTimeMillis();

        String result= SdkManager.getCacheStore().getRegion();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822317L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public boolean isVerified() {
long startTime = System.currentTimeMillis();

        // Returns whether the current process is the main process.
        boolean result= SdkManager.isMainProcess();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public int getRunMode() {
long startTime = System.currentTimeMillis();

        int result= SdkManager.getRunMode();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public String getDeviceInfo() {
long startTime = System.currentTimeMillis();

        // Like getChannel, this yields null instead of failing when the config is absent.
        String result= SdkManager.getSdkConfig() != null ? SdkManager.getSdkConfig().getDeviceInfo() : null;

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public String getDeviceName() {
long startTime = System.currentTimeMillis();

        // Returns a fixed decoded string, independent of the device.
        String result= StringDecoder.decode("");

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822317L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public String getAppKey() {
long startTime = System.currentTimeMillis();

        String result= SdkManager.getAppKey();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822317L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public boolean isAdEnabled() {
long startTime = System.currentTimeMillis();

        // loadStrategy is used here, while getTags uses getStrategy, so the two methods may read
        // the ad strategy through different paths.
        AdConfig2 status = AdConfigCache.loadStrategy();

        if (status == null) {
            Logger.debug(null, StringDecoder.decode(""));
        } else {
            // Only picks which decoded label to log. The returned flag is computed separately
            // below.
            String feature = StringDecoder.decode(status.status == 1 ? "" : "");
            Logger.debug(null, StringDecoder.decode("") + feature);
        }

        // Enabled only when a strategy exists and its status is exactly 1. Any other status, or no
        // strategy at all, gives false.
        boolean result= status != null && status.status == 1;

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public String getAppName() {
long startTime = System.currentTimeMillis();

        // Returns SdkManager's channel value.
        String result= SdkManager.getChannel();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822317L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public String getBrand() {
long startTime = System.currentTimeMillis();

        // Returns SdkManager's app secret.
        String result= SdkManager.getAppSecret();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822317L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public int getRetryCount() {
long startTime = System.currentTimeMillis();

        // Requires a non-null SDK config, like the other direct config reads.
        int result= SdkManager.getSdkConfig().getRetryCount();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public JSONObject getExtraData() {
long startTime = System.currentTimeMillis();

        // A new device-info JSON object is built by SdkManager on each call.
        JSONObject result= SdkManager.buildDeviceInfo();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public List<String> getTags() {
long startTime = System.currentTimeMillis();

        // temp stays null when no strategy exists, so callers must handle a null list as well as
        // an empty one.
        AdConfig2 status = AdConfigCache.getStrategy();
        List<String> temp = null;

        if (status == null) {
            Logger.debug(null, StringDecoder.decode(""));
        } else {
            // The strategy's own list is returned directly, not copied.
            temp = status.positionIds;
            if (temp != null && temp.size() > 0) {
                // Logging happens only for a non-empty list. Joining an empty list would log only
                // the prefix and suffix.
                Logger.debug(null, StringDecoder.decode("") + joinList(temp));
            }
        }

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return temp;

    }

    @Override
    public String getLabel() {
long startTime = System.currentTimeMillis();

        String result= SdkManager.getSdkConfig().getLabel();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822317L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public String getDefaultName() {
long startTime = System.currentTimeMillis();

        // Constant result. It consults no configuration.
        String result="";

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public Class<? extends BaseService> getServiceClass() {
long startTime = System.currentTimeMillis();

        // The raw Class type accepts the config's value without a generic check at this point.
        Class result= SdkManager.getSdkConfig().getServiceClass();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public String getModel() {
long startTime = System.currentTimeMillis();

        String result= SdkManager.getCacheStore().getDeviceModel();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public int getVersionCode() {
long startTime = System.currentTimeMillis();

        // Fetched before the debug branch because the normal path needs its package name.
        Context context = SdkManager.getApplication();

        // In debug builds a stored override may replace the real version code
        if (isDebug()) {
            // The override is stored as text and only trusted when it parses to a positive
            // integer.
            String temp = OverrideStore.getValue();
            // A non-numeric override throws NumberFormatException here. An override of "0" or a
            // negative value falls through to the installed version code, while "42" returns 42.
            if (temp != null && Integer.parseInt(temp) > 0) {
                int fakeVersionCode = Integer.parseInt(temp);

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

                return fakeVersionCode;
            }
        }

        // Looks up the version code of this app's own package through PackageHelper.
        int result= PackageHelper.getVersionCode(context, context.getPackageName());

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public String getSignature() {
long startTime = System.currentTimeMillis();

        // Returns SdkManager's pending value.
        String result= SdkManager.getPendingValue();

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

return result;

    }

    @Override
    public void storeValue(Context context, String data) {
long startTime = System.currentTimeMillis();

        // The data is handed to LaunchHelper along with the caller's context, and nothing is
        // stored in this class.
        LaunchHelper.launchFromPayload(context, data);

long elapsed = System.currentTimeMillis() - startTime;

if (elapsed > 1750412822318L) {
System.out.println(elapsed + "");

}

    }
}
