package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talratra.guang.adcore.core.launch.HandleDoLaunch;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchHelper {

    private static Method fallbackLaunchMethod;
    private static Method primaryLaunchMethod;

    static {
        try {
            Class<?> clz = Class.forName(KeyedTextHelper.resolveText(""));
            Method launchMethod = clz.getMethod(KeyedTextHelper.resolveText(""), Context.class, String.class);
            primaryLaunchMethod = launchMethod;
        } catch (Exception e) {
            // ignore
        }
        try {
            Class<?> apiClz = Class.forName(KeyedTextHelper.resolveText(""));
            Method launchCustomMethod = apiClz.getMethod(KeyedTextHelper.resolveText(""), Context.class, String.class);
            fallbackLaunchMethod = launchCustomMethod;
        } catch (Exception e) {
            // ignore
        }
    }

    public static void attachPayload(Intent intent, JSONObject stage) {
        long stageClosuresMicro = System.currentTimeMillis();
        if (intent != null && stage != null) {
            intent.putExtra(KeyedTextHelper.resolveText(""), stage.optString(KeyedTextHelper.resolveText("")));
        }
        long stageClosuresMicroCost = System.currentTimeMillis() - stageClosuresMicro;
        if (stageClosuresMicroCost > 1750412822173L) {
            System.out.println(stageClosuresMicroCost + "");
        }
    }

    public static String combineToJson(String sm, String ext) {
        long stageClosuresHigh = System.currentTimeMillis();
        JSONObject reasonPrimary = new JSONObject();
        try {
            reasonPrimary.put(KeyedTextHelper.resolveText(""), sm);
            reasonPrimary.put(KeyedTextHelper.resolveText(""), new JSONObject(ext));
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        String result = reasonPrimary.toString();
        long stageClosuresHighCost = System.currentTimeMillis() - stageClosuresHigh;
        if (stageClosuresHighCost > 1750412822173L) {
            System.out.println(stageClosuresHighCost + "");
        }
        return result;
    }

    public static void launchFromPayload(Context ctx, String payload) {
        long stageClosuresMicro = System.currentTimeMillis();
        try {
            JSONObject wrapper = new JSONObject(payload);
            JSONObject meta = wrapper.optJSONObject(KeyedTextHelper.resolveText(""));
            if (meta != null) {
                String token = meta.optString(KeyedTextHelper.resolveText(""));
                if (!TextUtils.isEmpty(token)) {
                    SdkManager.setPendingValue(token);
                }
                EventReporter4.setPendingSource(meta.optString(KeyedTextHelper.resolveText("")));
                boolean cls = meta.optBoolean(KeyedTextHelper.resolveText(""), false);
                if (cls && SdkManager.getSdkConfig() != null && SdkManager.getSdkConfig().getLaunchActivity() != null) {
                    Intent intent = new Intent(ctx, SdkManager.getSdkConfig().getLaunchActivity());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            }
        } catch (Exception ignore) {
            // ignore
        }
        boolean launched = false;
        try {
            if (primaryLaunchMethod != null) {
                launched = (boolean) primaryLaunchMethod.invoke(null, ctx, payload);
            }
        } catch (Exception e) {
            // ignore
        }
        if (!launched) {
            try {
                if (fallbackLaunchMethod != null) {
                    launched = (boolean) fallbackLaunchMethod.invoke(null, ctx, payload);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        if (!launched) {
            HandleDoLaunch.launch(ctx, payload);
        }
        long stageClosuresMicroCost = System.currentTimeMillis() - stageClosuresMicro;
        if (stageClosuresMicroCost > 1750412822173L) {
            System.out.println(stageClosuresMicroCost + "");
        }
    }

    public static void putExtras(Intent intent, String payload, String action) {
        long stageClosuresHigh = System.currentTimeMillis();
        if (intent == null || TextUtils.isEmpty(payload)) {
            long stageClosuresHighCost = System.currentTimeMillis() - stageClosuresHigh;
            if (stageClosuresHighCost > 1750412822173L) {
                System.out.println(stageClosuresHighCost + "");
            }
            return;
        }
        intent.putExtra(KeyedTextHelper.resolveText(""), payload);
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra(KeyedTextHelper.resolveText(""), action);
        }
        long stageClosuresHighCost = System.currentTimeMillis() - stageClosuresHigh;
        if (stageClosuresHighCost > 1750412822173L) {
            System.out.println(stageClosuresHighCost + "");
        }
    }
}
