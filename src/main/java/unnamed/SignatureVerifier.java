package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.talratra.guang.convert.Convert;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app's own signing certificate, hashes it, and uses the hash in two ways:
 * reportSignature posts it with the channel and app key to a server chosen by the analytics mode,
 * and checkSignature compares an encoded form of it with an expected string. Both call
 * getSignatureHash, which takes the first signer certificate from PackageManager, digests its
 * encoding and hands the bytes to bytesToHex. Field names, the algorithm, the certificate type and
 * the URL parts are all resolved at run time through KeyedTextHelper. Neither public method lets
 * an exception from hashing escape; each turns it into a silent return or false.
 */
public final class SignatureVerifier {

    /**
     * Key names resolved through KeyedTextHelper when the interface is first initialized.
     */
    public interface ConfigKeys {
        String signatureKey = KeyedTextHelper.resolveText("");
        String hashAlgorithmKey = KeyedTextHelper.resolveText("");
        String reportUrlKey = KeyedTextHelper.resolveText("");
    }

    // Formats the bytes as upper-case hex pairs separated by colons.
    private static String bytesToHex(byte[] bytes) {
        long time = System.currentTimeMillis();
        StringBuilder output = new StringBuilder(bytes.length * 2);
        String tempStr;
        for (int n = 0; n < bytes.length; ++n) {
            // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff"; the
            // substring below keeps the last two characters, "FF" after upper-casing, and a
            // one-character result gets a resolved prefix.
            tempStr = Integer.toHexString(bytes[n]);
            int tempLen = tempStr.length();
            if (tempLen == 1) {
                tempStr = KeyedTextHelper.resolveText("") + tempStr;
            }
            if (tempLen > 2) {
                tempStr = tempStr.substring(tempLen - 2, tempLen);
            }
            output.append(tempStr.toUpperCase());
            // No delimiter after the last byte, so n bytes give n - 1 colons.
            if (n < bytes.length - 1) {
                char delimiter = ':';
                output.append(delimiter);
            }
        }
        tempStr = output.toString();
        long now = System.currentTimeMillis();
        long limit = 1750412822211L;
        if (now - time > limit) {
            System.out.println(now - time + "");
        }
        return tempStr;
    }

    private static String getSignatureHash(Context context, String hashAlgorithm) throws Exception {
        long time = System.currentTimeMillis();
        // 64 is the value of PackageManager.GET_SIGNATURES, needed for packageInfo.signatures to
        // be filled in.
        int flags = 64;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
        Signature[] signatures = packageInfo.signatures;
        // Only the first signer is hashed; an empty array throws here, and callers catch it.
        Signature signature = signatures[0];
        byte[] signatureByteArray = signature.toByteArray();
        InputStream inputStream = new ByteArrayInputStream(signatureByteArray);
        String certificateType = KeyedTextHelper.resolveText("");
        CertificateFactory certificateFactory = CertificateFactory.getInstance(certificateType);
        Certificate certificate = certificateFactory.generateCertificate(inputStream);
        // Throws ClassCastException if the parsed certificate is not X.509; the callers' catch
        // blocks absorb it.
        X509Certificate x509Certificate = (X509Certificate) certificate;
        byte[] certificateEncoded = x509Certificate.getEncoded();
        // The algorithm name comes from the caller; an unknown name throws
        // NoSuchAlgorithmException up to the caller.
        MessageDigest messageDigest = MessageDigest.getInstance(hashAlgorithm);
        byte[] digest = messageDigest.digest(certificateEncoded);
        String output = bytesToHex(digest);
        long now = System.currentTimeMillis();
        long limit = 1750412822211L;
        if (now - time > limit) {
            System.out.println(now - time + "");
        }
        return output;
    }

    public static void reportSignature(Context context) {
        long time = System.currentTimeMillis();
        // Nothing is hashed or sent unless SdkManager reports the config as enabled.
        boolean isActive = SdkManager.isConfigEnabled();
        if (!isActive) {
            long now = System.currentTimeMillis();
            if (now - time > 1750412822212L) {
                System.out.println(now - time + "");
            }
            return;
        }

        // Hashing, building and sending share one try whose catch discards every exception, so any
        // failure ends the report without output.
        try {
            String hashAlgorithm = KeyedTextHelper.resolveText("");
            String signatureHash = getSignatureHash(context, hashAlgorithm);

            JSONObject requestData = new JSONObject();
            // A JSONException only prints a stack trace; the request is still sent with whatever
            // fields were added before it.
            try {
                String channelKey = KeyedTextHelper.resolveText("");
                String channel = SdkManager.getChannelOrDefault(SdkManager.getApplication());
                requestData.put(channelKey, channel);

                String appKeyField = KeyedTextHelper.resolveText("");
                String appKey = SdkManager.getAppKey();
                requestData.put(appKeyField, appKey);

                String signatureField = KeyedTextHelper.resolveText("");
                requestData.put(signatureField, signatureHash);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            String baseUrl;
            AnalyticsService service = ServiceLocator.getService(AnalyticsService.class);
            int env = service.getMode();
            // Mode 0 selects one base URL and every other mode selects the second.
            if (env == 0) {
                baseUrl = KeyedTextHelper.resolveText("");
            } else {
                baseUrl = KeyedTextHelper.resolveText("");
            }
            String scope = KeyedTextHelper.resolveText("");
            String endpoint = KeyedTextHelper.resolveText("");
            // The final URL is assembled by DeviceInfoHelper from the base, scope and endpoint
            // strings.
            String url = DeviceInfoHelper.buildSignedString(baseUrl, scope, endpoint);
            ApiRequest request = (ApiRequest) HttpClient.newBuilder(context)
                    .setUrl(url)
                    .setBody(requestData)
                    .setRetryPolicy(new com.android.volley.DefaultRetryPolicy(com.android.volley.DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f))
                    .setResponseListener(response -> {
                        long startTime = System.currentTimeMillis();
                        String statusKey = KeyedTextHelper.resolveText("");
                        // A missing status field reads as -1; only status 1 goes to the error log,
                        // and any other value is logged at info level 2.
                        int statusCode = response.optInt(statusKey, -1);
                        if (statusCode == 1) {
                            String tag = KeyedTextHelper.resolveText("");
                            String hintMessage = KeyedTextHelper.resolveText("");
                            AppLogger.error(tag, hintMessage);
                        } else {
                            String tag = KeyedTextHelper.resolveText("");
                            String payload = KeyedTextHelper.resolveText("");
                            AppLogger.infoLevel(tag, payload, 2);
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1750412822212L) {
                            System.out.println(elapsed + "");
                        }
                    })
                    .setErrorListener(error -> {
                        long startTime = System.currentTimeMillis();
                        String tag = KeyedTextHelper.resolveText("");
                        String message = KeyedTextHelper.resolveText("");
                        AppLogger.info(tag, message);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1750412822212L) {
                            System.out.println(elapsed + "");
                        }
                    })
                    .build();

            request.executeRequest();
        } catch (Exception ignored) {
        }

        long now = System.currentTimeMillis();
        if (now - time > 1750412822212L) {
            System.out.println(now - time + "");
        }
    }

    public static boolean checkSignature(Context context, String expectedSignature) {
        long time = System.currentTimeMillis();
        // Runs before any check, so it happens even when the expected signature is missing.
        StandardChecker.markAgreed(2);

        // A null or empty expectation logs a message and never counts as a match.
        if (expectedSignature == null || expectedSignature.length() == 0) {
            String detail = KeyedTextHelper.resolveText("");
            AppLogger.info(null, detail);
            long now = System.currentTimeMillis();
            long limit = 1750412822211L;
            if (now - time > limit) {
                System.out.println(now - time + "");
            }
            return false;
        }

        try {
            String algorithm = KeyedTextHelper.resolveText("");
            String signatureHash = getSignatureHash(context, algorithm);
            // The hex hash is passed through Convert.encode, so expectedSignature must be in that
            // encoded form to match.
            String encoded = Convert.encode(signatureHash);
            // TextUtils.equals also handles null on either side without throwing.
            boolean matches = TextUtils.equals(encoded, expectedSignature);
            long now = System.currentTimeMillis();
            long limit = 1750412822212L;
            if (now - time > limit) {
                System.out.println(now - time + "");
            }
            return matches;
        } catch (Exception ex) {
            // A signature that cannot be read does not count as a match.
            long now = System.currentTimeMillis();
            long limit = 1750412822212L;
            if (now - time > limit) {
                System.out.println(now - time + "");
            }
            return false;
        }
    }
}
