/*
 * Turns a JSON command into a launch of the imported web activity. launchFromJson parses the
 * string, checks the type field and the nested object, copies the object's values into Intent
 * extras, lets LaunchHelper add more, then starts the activity in a new task. It returns true only
 * once startActivity has been called. A wrong type, a missing nested object, malformed JSON or any
 * exception thrown on the way all return false. Every JSON field name and extra key comes from
 * StringDecoder.decode.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talratra.guang.pack.activity.YGSdkWebActivity;

import org.json.JSONObject;

/**
 * Opens the SDK web activity when the JSON command has the matching type and a data object.
 */
public class WebLauncher extends BaseLauncher {
    /**
     * FLAG_ACTIVITY_NEW_TASK is set below, so a context that is not an activity, such as the
     * application context, can also start the activity.
     */
    @Override
    public boolean launchFromJson(Context ctx, String json) {
        long startTime = System.currentTimeMillis();
        try {
            // Malformed input throws a JSONException here, which the catch turns into a false
            // result.
            JSONObject root = new JSONObject(json);
            String type = root.optString(StringDecoder.decode(""));
            JSONObject object = root.optJSONObject(StringDecoder.decode(""));
            // optString returns an empty string for an absent field, which the isEmpty check
            // rejects. The null check stops the launch when the nested value is missing or is not
            // an object.
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode("")) && object != null) {
                // The opt reads never throw for missing fields. An absent int gives 0, an absent
                // string gives an empty string, and an absent boolean takes the default passed as
                // the second argument, so several flags default to true.
                int wvType = object.optInt(StringDecoder.decode(""));
                String title = object.optString(StringDecoder.decode(""));
                String h5Url = object.optString(StringDecoder.decode(""));
                boolean 禁止填表单 = object.optBoolean(StringDecoder.decode(""), true);
                boolean 外部网页 = object.optBoolean(StringDecoder.decode(""), false);
                boolean needUnzip = object.optBoolean(StringDecoder.decode(""), false);
                String confID = object.optString(StringDecoder.decode(""));
                boolean canWebCP = object.optBoolean(StringDecoder.decode(""), false);
                boolean 沉浸模式 = object.optBoolean(StringDecoder.decode(""), false);
                boolean noNav = object.optBoolean(StringDecoder.decode(""), false);
                boolean showProgress = object.optBoolean(StringDecoder.decode(""), true);
                String customUa = object.optString(StringDecoder.decode(""));
                boolean forbiddenBack = object.optBoolean(StringDecoder.decode(""), false);
                String packageName = object.optString(StringDecoder.decode(""));
                String pjName = object.optString(StringDecoder.decode(""));
                String shareTitle = object.optString(StringDecoder.decode(""));
                String shareText = object.optString(StringDecoder.decode(""));
                String shareUrl = object.optString(StringDecoder.decode(""));
                String onlyKey = object.optString(StringDecoder.decode(""));
                boolean aggregatePage = object.optBoolean(StringDecoder.decode(""), true);
                boolean needLogin = object.optBoolean(StringDecoder.decode(""), true);
                String extra = object.optString(StringDecoder.decode(""));
                String feedId = object.optString(StringDecoder.decode(""));
                // Extras are added one by one in the order the values were read. Each putExtra
                // replaces any earlier extra stored under the same key.
                Intent i = new Intent();
                i.putExtra(StringDecoder.decode(""), wvType);
                i.putExtra(StringDecoder.decode(""), title);
                i.putExtra(StringDecoder.decode(""), h5Url);
                i.putExtra(StringDecoder.decode(""), 禁止填表单);
                i.putExtra(StringDecoder.decode(""), 外部网页);
                i.putExtra(StringDecoder.decode(""), needUnzip);
                i.putExtra(StringDecoder.decode(""), confID);
                i.putExtra(StringDecoder.decode(""), canWebCP);
                i.putExtra(StringDecoder.decode(""), 沉浸模式);
                i.putExtra(StringDecoder.decode(""), noNav);
                i.putExtra(StringDecoder.decode(""), showProgress);
                i.putExtra(StringDecoder.decode(""), customUa);
                i.putExtra(StringDecoder.decode(""), forbiddenBack);
                i.putExtra(StringDecoder.decode(""), packageName);
                i.putExtra(StringDecoder.decode(""), pjName);
                i.putExtra(StringDecoder.decode(""), shareTitle);
                i.putExtra(StringDecoder.decode(""), shareText);
                i.putExtra(StringDecoder.decode(""), shareUrl);
                i.putExtra(StringDecoder.decode(""), onlyKey);
                i.putExtra(StringDecoder.decode(""), aggregatePage);
                i.putExtra(StringDecoder.decode(""), needLogin);
                i.putExtra(StringDecoder.decode(""), extra);
                i.putExtra(StringDecoder.decode(""), feedId);
                // h5Url is stored again here under the key from this decode call, and once more
                // through LaunchHelper.putExtras below.
                i.putExtra(StringDecoder.decode(""), h5Url);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Unlike the other flags, this one is read without a default, so an absent field
                // gives false.
                boolean isdownload = object.optBoolean(StringDecoder.decode(""));
                i.putExtra(StringDecoder.decode(""), isdownload);
                // LaunchHelper receives the whole nested object after the individual extras. Any
                // extra it puts under a key already used replaces the value set above.
                LaunchHelper.attachPayload(i, object);
                LaunchHelper.putExtras(i, StringDecoder.decode(""), h5Url);
                // The target class is set only after all the extras, and the activity is started
                // with the caller's context.
                i.setClass(ctx, YGSdkWebActivity.class);
                ctx.startActivity(i);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The finally block runs on every path, including the early false return and the
            // catch, so each call is timed; the result is printed only above the constant
            // threshold.
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822175L) {
                System.out.println(elapsed + "");
            }
        }
    }
}
