package unnamed;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result of an Alipay sign-in as the Alipay SDK hands it back (`AuthTask.authV2`): the status,
 * the result line and the memo, and from the result line (`key="value"&...`) the auth code and the user.
 */
public class ConfigParser {
    private String resultStatus;
    private String result;
    private String memo;
    private String authCode;
    private String userId;

    public ConfigParser(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("user_id".equals(key)) {
                userId = value;
            }
        }
    }

    /** The status of the sign-in. */
    public String getTokenValue() {
        return resultStatus;
    }

    /** The whole result line. */
    public String getHostName() {
        return result;
    }

    /** The auth code, when the user agreed. */
    public String getSecretValue() {
        return authCode;
    }

    /** The Alipay user. */
    public String getUserValue() {
        return userId;
    }

    /** The memo that says why it failed. */
    public String getPortValue() {
        return memo;
    }
}
