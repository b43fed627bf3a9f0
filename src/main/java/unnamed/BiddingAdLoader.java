/*
 * Runs an ad SDK's bidding flow for loaders whose subclasses supply the SDK's ad object. After a
 * bid, reportPrice turns an encrypted or plain price text into a number (decrypt, then parsePrice)
 * and keeps it in the price field, which getPriceStatus later maps to a status text. When the
 * auction ends, onBidWon or onBidLost builds a parameter map from this loader's price and the
 * other loader (getPriceCents, getAdSourceCode). It passes that map to biddingSuccess or
 * biddingFail on whichever SDK ad type getAdResponse returns. Other helpers fill request
 * parameters from cached bid info, record ad metadata read by reflection, forward errors to the
 * listener and render native ads into the slot's container.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// 竞价广告加载基类，封装 bidding 上报和价格解析逻辑
public abstract class BiddingAdLoader extends AdLoader {
    /**
     * Stored when the price text is present but Double.parseDouble rejects it; getPriceStatus does
     * not single it out, so it lands in the same branch as a real price.
     */
    private static final double INVALID_PRICE = -2.0;
    /**
     * The literal rounds to Double.MIN_VALUE, the value price starts with, so price ==
     * MIN_PRICE_MARK means parsePrice has not yet run for this loader.
     */
    private static final double MIN_PRICE_MARK = 5.0E-324d;
    /**
     * Stored when the price text is null or empty.
     */
    private static final double NO_PRICE = -1.0;

    /**
     * Holds the last result of parsePrice, already divided by 100; until the first call it keeps
     * Double.MIN_VALUE, which getPriceStatus reads as no price seen.
     */
    private double price = Double.MIN_VALUE;

    /**
     * All arguments pass straight to AdLoader; the only state this class adds is the price field's
     * initial value.
     */
    public BiddingAdLoader(Context context, AdRequest2 adSlotConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdState2 state, String logPrefix) {
        super(context, adSlotConfig, positionConfigItem, adListener, state, logPrefix);
    }

    /**
     * 解密价格密文。
     *
     * @param priceCiphertext Base64 编码的密文，前 16 字节为 IV
     * @return 解密后的明文字符串；解密失败或环境不满足返回 null
     */
    private String decrypt(String priceCiphertext) {
        // A null or empty ciphertext returns null at once, so reportPrice falls back to its plain
        // price field.
        if (TextUtils.isEmpty(priceCiphertext)) {
            return null;
        }

        // The key comes from the SDK config; a missing config and an empty key both end in null,
        // which again sends reportPrice to the fallback.
        final String secretKey = SdkManager.getSdkConfig() != null
                ? SdkManager.getSdkConfig().getSecretKey()
                : null;
        if (TextUtils.isEmpty(secretKey)) {
            return null;
        }

        // java.util.Base64, used below, exists only from API level 26, so older devices skip
        // decryption and rely on the fallback price.
        if (secretKey == null || Build.VERSION.SDK_INT < 26) {
            return null;
        }

        // The ciphertext is logged only while SdkManager.isConfigEnabled() is true.
        if (SdkManager.isConfigEnabled()) {
            AppLogger.debug(logTag, TextResolver.resolveText("")
                    + getSourceName()
                    + TextResolver.resolveText("") + sessionId
                    + TextResolver.resolveText("") + priceCiphertext);
        }

        try {
            // The URL-safe Base64 alphabet is used ('-' and '_' in place of '+' and '/'), so a
            // standard-alphabet string containing those characters throws here and is caught
            // below.
            byte[] encryptedData = Base64.getUrlDecoder().decode(priceCiphertext);
            // Layout is 16 IV bytes followed by the ciphertext: for a 40-byte decode the IV is
            // bytes 0–15 and the ciphertext bytes 16–39. Input shorter than 16 bytes makes the
            // second copyOfRange throw, which the catch turns into null.
            byte[] iv = Arrays.copyOfRange(encryptedData, 0, 16);
            byte[] cipherText = Arrays.copyOfRange(encryptedData, 16, encryptedData.length);

            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            // The key bytes are the config string's own characters encoded with a resolved
            // charset, not a Base64-decoded key; the algorithm names are resolved the same way.
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(TextResolver.resolveText("")),
                    TextResolver.resolveText(""));
            Cipher cipher = Cipher.getInstance(TextResolver.resolveText(""));
            // A wrong key, IV or padding makes init or doFinal throw; every such failure returns
            // null instead of propagating to reportPrice.
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
            byte[] decryptedData = cipher.doFinal(cipherText);
            // Decoded with the platform default charset; the result becomes the price text for
            // parsePrice.
            return new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析价格文本并记录到当前价格。
     * <p>
     * 文本为空时记为 {@link #NO_PRICE}；无法解析时记为 {@link #INVALID_PRICE}。
     *
     * @param priceText 价格文本（nullable）
     * @return 换算后的价格
     */
    private double parsePrice(@Nullable String priceText) {
        // Example: "1234" becomes 12.34, "abc" throws NumberFormatException and stores -2.0, and
        // null or "" store -1.0. Every path overwrites this.price, so only the latest call decides
        // getPriceStatus.
        if (priceText != null && !priceText.isEmpty()) {
            try {
                // 解析出的价格除以 100 换算
                this.price = Double.parseDouble(priceText) / 100.0;
            } catch (Exception e) {
                this.price = INVALID_PRICE;
            }
            return this.price;
        }
        this.price = NO_PRICE;
        return NO_PRICE;
    }

    /**
     * 将容器映射为上报用的数字 code。
     */
    private int getAdSourceCode(AdLoader loader) {
        // Compares the given loader's source name against six resolved names in order, and the
        // first match wins; a null loader or an unmatched name yields 10.
        if (loader != null) {
            String container = loader.getSourceName();
            if (TextResolver.resolveText("").equals(container)) {
                return 1;
            }
            if (TextResolver.resolveText("").equals(container)) {
                return 2;
            }
            if (TextResolver.resolveText("").equals(container)) {
                return 3;
            }
            if (TextResolver.resolveText("").equals(container)) {
                return 4;
            }
            if (TextResolver.resolveText("").equals(container)) {
                return 5;
            }
            if (TextResolver.resolveText("").equals(container)) {
                return 9;
            }
        }
        return 10;
    }

    /**
     * 竞价上报成功回调日志。
     */
    private void logBiddingSuccessCallback(boolean success, String message, HashMap extra) {
        // Only success and message reach the log; the extras map from the SDK is not read.
        if (SdkManager.isConfigEnabled()) {
            AppLogger.debug(logTag, TextResolver.resolveText("")
                    + getSourceName()
                    + TextResolver.resolveText("") + sessionId
                    + TextResolver.resolveText("") + success
                    + TextResolver.resolveText("") + message);
        }
    }

    /**
     * 竞价上报失败回调日志。
     */
    private void logBiddingFailCallback(boolean success, String message, HashMap extra) {
        // Same logging as the success callback, reached only through onBidLost's listener.
        if (SdkManager.isConfigEnabled()) {
            AppLogger.debug(logTag, TextResolver.resolveText("")
                    + getSourceName()
                    + TextResolver.resolveText("") + sessionId
                    + TextResolver.resolveText("") + success
                    + TextResolver.resolveText("") + message);
        }
    }

    /**
     * 百度广告支持竞价。
     */
    @Override
    public boolean supportsBidding() {
        // Every subclass reports bidding support.
        return true;
    }

    /**
     * 返回用于读取广告信息的广告对象，默认为 null。
     *
     * @throws Throwable 任意异常由调用方 catch
     */
    public Object getAdObject() throws Throwable {
        // Subclasses override this to expose the object that reportAdInfo reads by reflection;
        // with this default, reportAdInfo skips the reads and records nulls for title, description
        // and SDK name.
        return null;
    }

    /**
     * 接收竞价结果中的价格字段，解密并记录。
     *
     * @param priceCiphertext Base64 编码的密文价格（nullable）
     * @param priceFallback   解密不可用时使用的价格字段
     */
    public final void reportPrice(String priceCiphertext, String priceFallback) {
        // Prices are recorded only after a won bid (bidStatus 5); otherwise price keeps its
        // earlier value and setBiddingPrice is not called.
        if (isBidSucceeded()) {
            String decrypted = decrypt(priceCiphertext);
            // An empty decrypt result, whether from a missing key, an old API level or a
            // decryption failure, selects the plain field; both go through the same divide-by-100
            // parse.
            String plainPrice = TextUtils.isEmpty(decrypted) ? priceFallback : decrypted;
            double parsedPrice = parsePrice(plainPrice);
            // The parsed value is passed on as is, including the -1.0 and -2.0 markers.
            setBiddingPrice(parsedPrice);
            if (SdkManager.isConfigEnabled()) {
                AppLogger.debug(logTag, TextResolver.resolveText("")
                        + getSourceName()
                        + TextResolver.resolveText("") + sessionId
                        + TextResolver.resolveText("") + priceFallback
                        + TextResolver.resolveText("") + priceCiphertext
                        + TextResolver.resolveText("") + decrypted
                        + TextResolver.resolveText("") + parsedPrice);
            }
        }
    }

    /**
     * 构建竞价成功上报参数（百度 biddingSuccess）。
     */
    public LinkedHashMap<String, Object> buildSuccessParams(AdLoader loader) {
        // A LinkedHashMap keeps the keys in the order they are put here when the map is iterated
        // or printed.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Own price in cents, capped by the given loader's ecpm plus one; see getPriceCents.
        params.put(TextResolver.resolveText(""), getPriceCents(loader));
        params.put(TextResolver.resolveText(""), getAdSourceCode(loader));
        // Current Unix time in whole seconds, narrowed to int.
        params.put(TextResolver.resolveText(""), (int) (System.currentTimeMillis() / 1000L));
        if (loader != null) {
            // 3 when the given loader bid, 1 when it did not, 4 when there is no loader.
            params.put(TextResolver.resolveText(""), loader.isBidding() ? 3 : 1);
        } else {
            params.put(TextResolver.resolveText(""), 4);
        }
        return params;
    }

    /**
     * 反射打印对象所有字段（调试用）。
     */
    public String dumpFields(Object obj) {
        // obj must be non-null. Only fields declared on its runtime class are listed, so inherited
        // fields are left out.
        Class<?> klass = obj.getClass();
        StringBuilder sb = new StringBuilder();
        String lineSeparator = System.getProperty(TextResolver.resolveText(""));
        sb.append(klass.getName()).append(TextResolver.resolveText("")).append(lineSeparator);
        for (Field field : klass.getDeclaredFields()) {
            // setAccessible opens private fields for reading; a field that still cannot be read
            // leaves value null and prints as "null".
            field.setAccessible(true);
            sb.append("  ").append(field.getName()).append(TextResolver.resolveText(""));
            Object value = null;
            try {
                value = field.get(obj);
            } catch (IllegalAccessException e) {
                // 忽略无法访问的字段
            }
            sb.append(value).append(lineSeparator);
        }
        return sb.append(TextResolver.resolveText("")).toString();
    }

    /**
     * 返回当前价格状态对应的文本。
     */
    public final String getPriceStatus() {
        // Three outcomes: NO_PRICE; the untouched initial value, split by whether the bid
        // succeeded; and everything else, including INVALID_PRICE and real prices. The exact ==
        // tests hold because each marker is stored as the same constant.
        return price == NO_PRICE ? TextResolver.resolveText("") :
                (price == MIN_PRICE_MARK ?
                        (isBidSucceeded() ? TextResolver.resolveText("") : TextResolver.resolveText("")) :
                        TextResolver.resolveText(""));
    }

    /**
     * 把当前广告对象字段信息上报给 AdInfoReporter，供后续上报使用。
     */
    public void reportAdInfo() {
        // All five start null and get values only after all seven reflective reads succeed, so a
        // failure in any read, such as a missing field, leaves every one of them null.
        String title = null;
        String desc = null;
        String imageUrl = null;
        String sdkName = null;
        String sdkCode = null;
        try {
            // getAdObject may throw anything; the Throwable catch turns that into a log line, and
            // adInfo is still assigned below.
            Object ad = getAdObject();
            if (ad != null) {
                ReflectUtils reflectUtils = ReflectUtils.reflect(ad);
                Object titleObj = reflectUtils.field(TextResolver.resolveText("")).get();
                Object descObj = reflectUtils.field(TextResolver.resolveText("")).get();
                Object imageUrlObj = reflectUtils.field(TextResolver.resolveText("")).get();
                Object sdkNameObj = reflectUtils.field(TextResolver.resolveText("")).get();
                Object sdkCodeObj = reflectUtils.field(TextResolver.resolveText("")).get();
                Object sdkSubCodeObj = reflectUtils.field(TextResolver.resolveText("")).get();
                reflectUtils.field(TextResolver.resolveText("")).get();
                // Values that are not Strings, including null, are dropped rather than converted.
                if (titleObj instanceof String) {
                    title = (String) titleObj;
                }
                if (descObj instanceof String) {
                    desc = (String) descObj;
                }
                if (imageUrlObj instanceof String) {
                    imageUrl = (String) imageUrlObj;
                }
                if (sdkNameObj instanceof String) {
                    sdkName = (String) sdkNameObj;
                }
                if (sdkCodeObj instanceof String) {
                    sdkCode = (String) sdkCodeObj;
                }

                AppLogger.debug(logTag,
                        TextResolver.resolveText("")
                        + title
                        + TextResolver.resolveText("")
                        + desc
                        + TextResolver.resolveText("")
                        + imageUrl
                        + TextResolver.resolveText("")
                        + sdkName
                        + TextResolver.resolveText("")
                        + sdkCode
                        + TextResolver.resolveText("")
                        + sdkSubCodeObj);
            }
        } catch (Throwable throwable) {
            AppLogger.debug(logTag, TextResolver.resolveText(""));
        }
        // Runs on every path, so adInfo is always replaced, with nulls for whatever was not read.
        adInfo = new LoadedAdInfo(sdkName, positionId, getSourceName(), title, desc);
    }

    public final boolean isBidSucceeded() {
        // Status 5 is the only one counted as success; reportPrice, getPriceStatus and
        // buildRequestParameters all branch on it.
        return this.bidStatus == 5;
    }

    /**
     * 把异常通知到 AdListener（若支持）。
     */
    public void notifyError(int code, String message) {
        // An AdEventListener2 gets both code and message wrapped in an ApiResult; any other
        // listener gets only the message through onAdFailed, and a null listener gets nothing.
        AdListener listener = this.adListener;
        if (listener != null) {
            if (listener instanceof AdEventListener2) {
                ((AdEventListener2) listener).onAdError(new ApiResult(code, message));
            } else {
                listener.onAdFailed(message);
            }
        }

    }

    /**
     * 构建百度 RequestParameters。由子类调用。
     */
    public RequestParameters.Builder buildRequestParameters() {
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // The cache lookup is keyed by this loader's priority and whether its bid succeeded; a
        // null result leaves the builder without custom extensions.
        ArrayMap<String, String> bidInfo = BidCache.getInstance().getBidInfo(getPriority(), this.isBidSucceeded());
        AppLogger.verbose(logTag, TextResolver.resolveText("") + positionId + TextResolver.resolveText("") + this.isBidSucceeded() + TextResolver.resolveText("") + sessionId + TextResolver.resolveText("") + (bidInfo != null ? bidInfo.toString() : ""));
        if (bidInfo != null) {
            // Four custom extension entries are copied from the cached map; a key absent from it
            // passes null as the value.
            builder.addCustExt(TextResolver.resolveText(""), bidInfo.get(TextResolver.resolveText(""))).addCustExt(TextResolver.resolveText(""), bidInfo.get(TextResolver.resolveText(""))).addCustExt(TextResolver.resolveText(""), bidInfo.get(TextResolver.resolveText(""))).addCustExt(TextResolver.resolveText(""), bidInfo.get(TextResolver.resolveText("")));
            // The whole cached map is also saved, as its toString, through AdInfoReporter.
            AdInfoReporter.saveBidInfo(bidInfo.toString());
        }
        // Returned unbuilt so the subclass can add its own settings before calling build().
        return builder;
    }

    /**
     * 获取最终要上报给百度的价格（当前价格乘以 100）。
     * <p>
     * 公式：{@code finalPrice = min(Math.max(getBidEcpm(), 0), loser.getBidEcpm() + 1) * 100}
     *
     * @param loser 参与比价的 loader；为 null 时直接使用当前价格
     * @return 上报价格
     */
    public int getPriceCents(AdLoader loser) {
        // A negative ecpm is clamped to 0 before capping and scaling.
        double base = Math.max(getBidEcpm(), 0.0D);
        int priceCents;
        if (loser != null) {
            // Example: own ecpm 12.5 and other ecpm 8.0 give a cap of 9.0 and a result of 900;
            // with other ecpm 20.0 the cap is 21.0 and 1250 is reported. BigDecimal.valueOf uses
            // the double's shortest decimal form, so 0.29 scales to exactly 29, where 0.29 * 100
            // in double arithmetic gives 28.999… and truncates to 28.
            BigDecimal priceCap = BigDecimal.valueOf(loser.getBidEcpm())
                    .add(BigDecimal.valueOf(1.0));
            priceCents = BigDecimal.valueOf(Math.min(base, priceCap.doubleValue()))
                    .multiply(BigDecimal.valueOf(100.0D))
                    .intValue();
            AppLogger.debug(logTag, TextResolver.resolveText("")
                    + getSourceName()
                    + TextResolver.resolveText("") + sessionId
                    + TextResolver.resolveText("")
                    + priceCents + TextResolver.resolveText("")
                    + loser.getBidEcpm());
        } else {
            // With no other loader, the clamped own ecpm is scaled directly, so 12.5 gives 1250.
            priceCents = BigDecimal.valueOf(base)
                    .multiply(BigDecimal.valueOf(100.0D))
                    .intValue();
            AppLogger.debug(logTag, TextResolver.resolveText("")
                    + getSourceName()
                    + TextResolver.resolveText("") + sessionId
                    + TextResolver.resolveText("")
                    + priceCents + TextResolver.resolveText(""));
        }
        return priceCents;
    }

    /**
     * 构建竞价失败上报参数（百度 biddingFail）。
     */
    public LinkedHashMap<String, Object> buildFailParams(AdLoader loser) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Status text taken from this loader's price state through getPriceStatus.
        params.put(TextResolver.resolveText(""), getPriceStatus());
        if (loser != null) {
            // The other loader's ecpm in cents, neither clamped nor capped, and present only when
            // a loader is given; 8.0 gives 800.
            params.put(TextResolver.resolveText(""), BigDecimal.valueOf(loser.getBidEcpm()).multiply(BigDecimal.valueOf(100.0D)).intValue());
        }

        // Same source-code mapping as the success map; a null loader gives 10.
        params.put(TextResolver.resolveText(""), getAdSourceCode(loser));
        params.put(TextResolver.resolveText(""), (int) (System.currentTimeMillis() / 1000L));
        if (loser != null) {
            // 3 for a bidding loader, 1 otherwise and 4 with no loader, as in buildSuccessParams.
            params.put(TextResolver.resolveText(""), loser.isBidding() ? 3 : 1);
        } else {
            params.put(TextResolver.resolveText(""), 4);
        }

        // Two fixed entries, both with value 2, appear in every fail report.
        params.put(TextResolver.resolveText(""), 2);
        params.put(TextResolver.resolveText(""), 2);
        // Added only when AdKeywordFilter returns a non-null value for the other loader.
        String lossAdvertiser = AdKeywordFilter.selectAdValue(loser);
        if (lossAdvertiser != null) {
            params.put(TextResolver.resolveText(""), lossAdvertiser);
        }

        return params;
    }

    /**
     * 竞价成功时，调用百度广告对象的 biddingSuccess 上报。
     * <p>
     * 支持的百度对象类型：SplashAd / NativeResponse / ExpressResponse / RewardVideoAd /
     * ExpressInterstitialAd / FullScreenVideoAd。
     *
     * @param winner 比价使用的广告加载器
     */
    @Override
    public void onBidWon(AdLoader winner) {
        // The superclass handler runs first, even when there is no ad object to report to.
        super.onBidWon(winner);

        Object adObject = getAdResponse();
        // Without an SDK ad object nothing is reported to the SDK.
        if (adObject == null) {
            return;
        }

        // The map is priced against the loader passed in, so that loader's ecpm sets the cap in
        // getPriceCents.
        LinkedHashMap<String, Object> params = buildSuccessParams(winner);
        if (SdkManager.isConfigEnabled()) {
            AppLogger.debug(logTag, TextResolver.resolveText("")
                    + getSourceName()
                    + TextResolver.resolveText("") + sessionId
                    + TextResolver.resolveText("")
                    + params.toString());
        }

        Object winPriceRaw = params.get(TextResolver.resolveText(""));
        if (winPriceRaw != null) {
            String.valueOf(winPriceRaw);
        }

        // The SDK's answer is only logged; no state changes here.
        BiddingListener listener = (success, msg, extras) -> logBiddingSuccessCallback(success, msg, extras);
        try {
            // Dispatches on the ad object's runtime type among six SDK classes; an unknown type
            // logs an error, and any exception the SDK call throws is swallowed, so it never
            // reaches the caller.
            if (adObject instanceof SplashAd) {
                ((SplashAd) adObject).biddingSuccess(params, listener);
            } else if (adObject instanceof NativeResponse) {
                ((NativeResponse) adObject).biddingSuccess(params, listener);
            } else if (adObject instanceof ExpressResponse) {
                ((ExpressResponse) adObject).biddingSuccess(params, listener);
            } else if (adObject instanceof RewardVideoAd) {
                ((RewardVideoAd) adObject).biddingSuccess(params, listener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObject).biddingSuccess(params, listener);
            } else if (adObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObject).biddingSuccess(params, listener);
            } else {
                AppLogger.error(logTag, TextResolver.resolveText("") + adObject);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 竞价失败时，调用百度广告对象的 biddingFail 上报。
     * <p>
     * 支持的百度对象类型：SplashAd / NativeResponse / ExpressResponse / RewardVideoAd /
     * ExpressInterstitialAd / FullScreenVideoAd。
     *
     * @param loser 比价使用的广告加载器（可能为 null）
     */
    @Override
    public void onBidLost(AdLoader loser) {
        // Follows onBidWon with the fail map and biddingFail; a null loser gives a map without the
        // other price, with source code 10 and type 4.
        super.onBidLost(loser);

        Object adObject = getAdResponse();
        if (adObject == null) {
            return;
        }

        LinkedHashMap<String, Object> params = buildFailParams(loser);
        if (SdkManager.isConfigEnabled()) {
            AppLogger.debug(logTag, TextResolver.resolveText("")
                    + getSourceName()
                    + TextResolver.resolveText("") + sessionId
                    + TextResolver.resolveText("")
                    + params.toString());
        }

        Object reasonObj = params.get(TextResolver.resolveText(""));
        if (reasonObj != null) {
            String.valueOf(reasonObj);
        }

        // As on success, the SDK's answer is only logged.
        BiddingListener listener = (success, msg, extras) -> logBiddingFailCallback(success, msg, extras);
        try {
            // Same six-way dispatch as onBidWon; unknown types are logged and SDK exceptions are
            // swallowed.
            if (adObject instanceof SplashAd) {
                ((SplashAd) adObject).biddingFail(params, listener);
            } else if (adObject instanceof NativeResponse) {
                ((NativeResponse) adObject).biddingFail(params, listener);
            } else if (adObject instanceof ExpressResponse) {
                ((ExpressResponse) adObject).biddingFail(params, listener);
            } else if (adObject instanceof RewardVideoAd) {
                ((RewardVideoAd) adObject).biddingFail(params, listener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObject).biddingFail(params, listener);
            } else if (adObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObject).biddingFail(params, listener);
            } else {
                AppLogger.error(logTag, TextResolver.resolveText("") + adObject);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 子类返回对应的百度广告响应对象（如 FullScreenVideoAd、RewardVideoAd、SplashAd 等）。
     *
     * @return 广告响应对象，无效时返回 null
     */
    public abstract Object getAdResponse();

    /** The extra info a rewarded ad carries to the network's reward callback: the position, the request and, when asked, the user. */
    public String buildExtraInfo(boolean withUser) {
        // positionId and requestId are always put and userId only when withUser is true; org.json
        // removes a key whose value is null, and a JSONException stops later puts but still
        // returns what was already added.
        org.json.JSONObject extra = new org.json.JSONObject();
        try {
            extra.put("positionId", positionId);
            extra.put("requestId", requestTag);
            if (withUser) {
                extra.put("userId", SdkManager.getUserId());
            }
        } catch (org.json.JSONException ignored) {
        }
        return extra.toString();
    }

    /** Shows the loaded native ad in the slot's container, in the template the slot makes for it. */
    public void renderAd(BaseAdView<?> nativeAd) {
        // If the view, the state, its ad data or its container is missing, the container is left
        // untouched.
        if (nativeAd == null || adState == null || adState.getAdData() == null || adState.getContainer() == null) {
            return;
        }
        android.view.ViewGroup container = adState.getContainer();
        AdResponse template = adState.getAdData().createAdView(getAdType(), context, container, nativeAd);
        // A null template from createAdView also leaves the container as it was.
        if (template != null) {
            template.setNativeDate(nativeAd);
            // Existing views are cleared before adding, so the container ends up holding only this
            // ad's template root.
            container.removeAllViews();
            container.addView(template.getRootView());
        }
    }
}
