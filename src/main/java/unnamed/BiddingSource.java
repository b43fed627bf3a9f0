/*
 * Builds a server-to-server bid request that describes the app, device, screen and network, sends
 * it, and hands a GDTS2SBiddingBean.Resp or an error message to a ConfigCallback. requestBid picks
 * one of two paths from AdPositionConfigManager settings. The JSON path fills a BidRequestBody,
 * serialises it with fastjson, sends it through ApiRequest and rebuilds the protobuf response by
 * hand from the JSON reply. The proto path builds a GDTS2SBiddingBean.Req, passing most strings
 * through TokenUtils.tokenOf, and sends it through ProtoRequest, whose listener receives a Resp
 * directly. A single instance lives in SingletonHolder, and static helpers report whether a
 * package is installed and read an SDK version string by reflection.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description (单例模式)广点通s2s bidding实现类 Json/protobuf
 **/

public final class BiddingSource extends AdRequestBase {
    /**
     * These three names are resolved once, during class initialisation; isWxInstalled checks the
     * first, and getOpenSdkVersion uses the other two to find the class and field it reads.
     */
    private static final String wechatPackageName = KeyedTextHelper.resolveText("");
    private static final String sdkFieldName = KeyedTextHelper.resolveText("");
    private static final String sdkClassName = KeyedTextHelper.resolveText("");

    /**
     * 判断包是否存在
     * @param packageName 包名
     * @return Boolean
     */
    public static boolean isPackageInstalled(String packageName) {
        boolean installed;
        long startTime = System.currentTimeMillis();
        // A null or empty name returns false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            installed = false;
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822547L) {
                System.out.println(endTime - startTime + "");
            }
            return installed;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // in practice the absent case reaches the catch block rather than the null check.
            PackageInfo pInfo = SdkManager.getApplication().getPackageManager().getPackageInfo(packageName, 256);
            installed = pInfo != null;
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822547L) {
                System.out.println(endTime - startTime + "");
            }
            return installed;
        } catch (Throwable e) {
            // Catching Throwable means any failure, whether a missing package or a failed lookup
            // of the application, reads as not installed.
            installed = false;
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822547L) {
                System.out.println(endTime - startTime + "");
            }
            return installed;
        }
    }

    /**
     * 单例模式
     */
    public static class SingletonHolder {
        /**
         * Class initialisation runs once, so the instance is created on first use of the holder
         * and every caller gets the same object.
         */
        private static final BiddingSource instance = new BiddingSource();

        private SingletonHolder() {
        }

        public static BiddingSource getInstance() {
            long startTime = System.currentTimeMillis();
            BiddingSource source = SingletonHolder.instance;
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822546L) {
                System.out.println(endTime - startTime + "");
            }
            return source;
        }
    }

    /**
     * 获取实例
     * @return BiddingSource
     */
    public static BiddingSource getInstance() {
        long startTime = System.currentTimeMillis();
        // Delegates to the holder so the public entry point and the holder's accessor return the
        // same object.
        BiddingSource source = SingletonHolder.getInstance();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822546L) {
            System.out.println(endTime - startTime + "");
        }
        return source;
    }

    /**
     * 获取版本
     * @return String
     */
    public static String getOpenSdkVersion() {
        long startTime = System.currentTimeMillis();
        String version = "";

        try {
            // read the static version field of the SDK class via reflection
            Class sdkClass = Class.forName(sdkClassName);
            // getDeclaredField finds only fields declared on that class itself, not inherited
            // ones; setAccessible allows a non-public field to be read.
            Field versionField = sdkClass.getDeclaredField(sdkFieldName);
            versionField.setAccessible(true);
            // For a static field, Field.get ignores its argument, so passing the Class object
            // works.
            Object value = versionField.get(sdkClass);
            if (value != null) {
                // If the field holds a non-String, this cast throws ClassCastException, which the
                // catch below turns into an empty version.
                version = (String) value;
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1750412822547L) {
                    System.out.println(endTime - startTime + "");
                }
                return version;
            }
        } catch (Throwable e) {
            // A missing class or field, or any reflection error, yields the empty string.
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822547L) {
                System.out.println(endTime - startTime + "");
            }
            return version;
        }

        // Reached only when the field exists but holds null, so the result is still empty.
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822547L) {
            System.out.println(endTime - startTime + "");
        }
        return version;
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822547L) {
            System.out.println(endTime - startTime + "");
        }
        return null;
    }

    private BiddingSource() {
        // The constructor is private, so SingletonHolder is the only creator; the application
        // context given to AdRequestBase is what the proto path later reads as this.context.
        super(SdkManager.getApplication());
    }

    /**
     * 检测是否安装微信
     * @return Boolean
     */
    public static boolean isWxInstalled() {
        long startTime = System.currentTimeMillis();
        // Evaluated on every call with no caching, so each bid request checks the package manager
        // again.
        boolean installed = isPackageInstalled(wechatPackageName);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822547L) {
            System.out.println(endTime - startTime + "");
        }
        return installed;
    }

    private void requestBidViaJson(String bidSkey, String posId, String buyerId, String sessionId, ConfigCallback<GDTS2SBiddingBean.Resp> callback) {
        long startTime = System.currentTimeMillis();
        BidRequestBody requestBody = new BidRequestBody();
        // The same token value is used both as the request token and as the id of the single
        // impression.
        requestBody.token = EventReporter5.getToken();
        BidRequestBody.BidImpItem impItem = new BidRequestBody.BidImpItem();
        impItem.id = EventReporter5.getToken();
        impItem.extra = KeyedTextHelper.resolveText("");
        BidRequestBody.BidImpItem.BidScreenInfo impScreen = new BidRequestBody.BidImpItem.BidScreenInfo();
        // The impression size uses the app screen area, while the device block below uses the full
        // screen height.
        impScreen.height = ScreenUtils.getAppScreenHeight();
        impScreen.width = ScreenUtils.getAppScreenWidth();
        impItem.screen = impScreen;
        impItem.tagId = posId;
        List<BidRequestBody.BidImpItem> impList = new ArrayList<>();
        impList.add(impItem);
        requestBody.imps = impList;
        BidRequestBody.BidScreenInfo appInfo = new BidRequestBody.BidScreenInfo();
        appInfo.id = bidSkey;
        appInfo.bundle = AppUtils.getAppPackageName();
        appInfo.name = this.getAppLabel(SdkManager.getApplication());
        requestBody.app = appInfo;
        BidRequestBody.BidDeviceInfo deviceInfo = new BidRequestBody.BidDeviceInfo();
        deviceInfo.userAgent = DeviceInfo2.getUserAgent();
        // Device height comes from getScreenHeight but width from getAppScreenWidth; these two
        // values also become the default h and w of each parsed bid.
        deviceInfo.height = ScreenUtils.getScreenHeight();
        deviceInfo.width = ScreenUtils.getAppScreenWidth();
        deviceInfo.connectionType = this.getNetworkTypeCode();
        deviceInfo.imei = DeviceInfo2.getImei(SdkManager.getApplication());
        // Derived from the IMEI read just above, so both fields describe the same value.
        deviceInfo.imeiMd5 = HashUtils.hash(deviceInfo.imei);
        deviceInfo.sessionId = sessionId;
        BidRequestBody.BidDeviceInfo.BidDeviceExt deviceExt = new BidRequestBody.BidDeviceInfo.BidDeviceExt();
        deviceExt.vendor = KeyedTextHelper.resolveText("");
        deviceInfo.ext = deviceExt;
        deviceInfo.make = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.os = KeyedTextHelper.resolveText("");
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        deviceInfo.deviceType = KeyedTextHelper.resolveText("");
        deviceInfo.language = KeyedTextHelper.resolveText("");
        BidRequestBody.BidDeviceInfo.BidDeviceIds deviceIds = new BidRequestBody.BidDeviceInfo.BidDeviceIds();
        deviceIds.oaid = SdkManager.getCacheStore().getOaid();
        deviceIds.androidId = DeviceInfoHelper.getDeviceId(SdkManager.getApplication());
        deviceInfo.ids = deviceIds;
        requestBody.device = deviceInfo;
        BidRequestBody.BidSdkInfo sdkInfo = new BidRequestBody.BidSdkInfo();
        sdkInfo.id = buyerId;
        // Both the package check and the reflective version read run on every request.
        sdkInfo.wxInstalled = isWxInstalled();
        sdkInfo.sdkVersion = getOpenSdkVersion();
        sdkInfo.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(posId);
        requestBody.sdkInfo = sdkInfo;
        String url = KeyedTextHelper.resolveText("");
        try {
            // The fastjson string is reparsed into an org.json JSONObject for setBody; a
            // JSONException here goes to the outer catch and becomes onFail.
            JSONObject body = new JSONObject(JSON.toJSONString(requestBody));
            ((ApiRequest) newRequestBuilder()
                    .setUrl(url)
                    .setMethod(1)
                    .setBody(body)
                    .setResponseListener((response) -> {
                long callbackStart = System.currentTimeMillis();

                try {
                    // convert the JSON response into the protobuf response model
                    GDTS2SBiddingBean.Resp.Builder respBuilder = GDTS2SBiddingBean.Resp.newBuilder().setId(response.optString(KeyedTextHelper.resolveText(""), "")).setBidid(response.optString(KeyedTextHelper.resolveText(""), "")).setCur(response.optString(KeyedTextHelper.resolveText(""), "")).setToken(response.optString(KeyedTextHelper.resolveText(""), "")).setNbr(response.optString(KeyedTextHelper.resolveText(""), ""));
                    JSONArray seatBids = response.optJSONArray(KeyedTextHelper.resolveText(""));
                    // A missing or empty seat-bid array still ends in onSuccess, with a response
                    // that carries no seat bids.
                    if (seatBids != null && seatBids.length() > 0) {
                        for (int seatIndex = 0; seatIndex < seatBids.length(); ++seatIndex) {
                            JSONObject seatBidJson = seatBids.optJSONObject(seatIndex);
                            // Entries that are not JSON objects are skipped silently, here and for
                            // individual bids.
                            if (seatBidJson != null) {
                                GDTS2SBiddingBean.SeatBid.Builder seatBidBuilder = GDTS2SBiddingBean.SeatBid.newBuilder().setSeat(seatBidJson.optString(KeyedTextHelper.resolveText(""), ""));
                                JSONArray bids = seatBidJson.optJSONArray(KeyedTextHelper.resolveText(""));
                                if (bids != null && bids.length() > 0) {
                                    for (int bidIndex = 0; bidIndex < bids.length(); ++bidIndex) {
                                        JSONObject bidJson = bids.optJSONObject(bidIndex);
                                        if (bidJson != null) {
                                            // The price arrives as a string; a value
                                            // Double.parseDouble cannot read throws
                                            // NumberFormatException, and the catch below fails the
                                            // entire response, not just this bid.
                                            double price = Double.parseDouble(bidJson.optString(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")));
                                            GDTS2SBiddingBean.Bid.Builder newBidBuilder = GDTS2SBiddingBean.Bid.newBuilder();
                                            // When a bid lacks its height or width keys, the size
                                            // sent in the request is used: with a device height of
                                            // 2340, a bid without a height key gets h = 2340.
                                            GDTS2SBiddingBean.Bid.Builder
                                             bidBuilder = newBidBuilder.setPrice(price).setLurl(bidJson.optString(KeyedTextHelper.resolveText(""), ""))
                                                    .setNurl(bidJson.optString(KeyedTextHelper.resolveText(""), ""))
                                                    .setId(bidJson.optString(KeyedTextHelper.resolveText(""), ""))
                                                    .setImpid(bidJson.optString(KeyedTextHelper.resolveText(""), ""))
                                                    .setCid(bidJson.optString(KeyedTextHelper.resolveText(""), ""))
                                                    .setCrid(bidJson.optString(KeyedTextHelper.resolveText(""), ""))
                                                    .setBundle(
                                                            bidJson.optString(KeyedTextHelper.resolveText(""),
                                                                    ""))
                                                    .setH(bidJson.optInt(KeyedTextHelper.resolveText(""), requestBody.device.height))
                                                    .setW(bidJson.optInt(KeyedTextHelper.resolveText(""),
                                                            requestBody.device.width));
                                            seatBidBuilder.addBid(bidBuilder.build());
                                        }
                                    }
                                }

                                // A seat is added even if none of its bids were valid, so empty
                                // seats can appear in the result.
                                respBuilder.addSeatbid(seatBidBuilder.build());
                            }
                        }
                    }

                    // Success is reported once per response, after all seats have been converted.
                    callback.onSuccess(respBuilder.build());
                } catch (Exception parseError) {
                    // Any exception while converting reaches the caller as onFail, and its message
                    // may be null.
                    callback.onFail(parseError.getMessage());
                }

                long callbackEnd = System.currentTimeMillis();
                if (callbackEnd - callbackStart > 1750412822547L) {
                    System.out.println(callbackEnd - callbackStart + "");
                }

            }).setErrorListener((error) -> {
                long callbackStart = System.currentTimeMillis();
                String defaultMessage = KeyedTextHelper.resolveText("");
                // A null error is replaced by a fixed default message, so the callback always
                // receives a string from this path.
                callback.onFail(error != null ? error.getMessage() : defaultMessage);
                long callbackEnd = System.currentTimeMillis();
                if (callbackEnd - callbackStart > 1750412822547L) {
                    System.out.println(callbackEnd - callbackStart + "");
                }

            }).build()).executeRequest();
        } catch (Exception requestError) {
            // Covers failures while building or starting the request; onFail then runs
            // synchronously on the caller's thread, before requestBid returns.
            callback.onFail(requestError.getMessage());
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822547L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Sends the same kinds of data as the JSON path but as a protobuf Req, with the session id,
     * identifiers and app fields passed through TokenUtils.tokenOf before they are set.
     */
    private void requestBidViaProto(String bidSkey, String posId, String buyerId, String sessionId, ConfigCallback<GDTS2SBiddingBean.Resp> callback) {
        long startTime = System.currentTimeMillis();
        int connectionType = this.getNetworkTypeCode();
        // The ext block carries the buyer id, the package check result, the reflective version
        // string and the ad SDK's info for this position.
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder().setBuyerId(TokenUtils.tokenOf(buyerId)).setWxInstalled(isWxInstalled()).setOpensdkVer(getOpenSdkVersion()).setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(posId)).build();
        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder().setId(TokenUtils.tokenOf(bidSkey)).setBundle(TokenUtils.tokenOf(AppUtils.getAppPackageName())).setName(TokenUtils.tokenOf(this.getAppLabel(SdkManager.getApplication()))).build();
        GDTS2SBiddingBean.Video.Builder videoBuilder = GDTS2SBiddingBean.Video.newBuilder();
        videoBuilder.setH(ScreenUtils.getAppScreenHeight());
        // Protobuf builder setters return the same builder, so sizedVideoBuilder and videoBuilder
        // refer to one object holding both dimensions.
        GDTS2SBiddingBean.Video.Builder sizedVideoBuilder = videoBuilder.setW(ScreenUtils.getAppScreenWidth());
        // The single impression describes its size through the video block, where the JSON path
        // uses a screen object.
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder().setBidfloorcur(KeyedTextHelper.resolveText("")).setTagid(TokenUtils.tokenOf(posId)).setVideo(sizedVideoBuilder.build()).build();
        // The IMEI read from DeviceInfo2 is sent tokenised in the ifa field; os, device type and
        // language are fixed resolved strings.
        GDTS2SBiddingBean.Device.Builder deviceBuilder = GDTS2SBiddingBean.Device.newBuilder().setUa(TokenUtils.tokenOf(DeviceInfo2.getUserAgent())).setH(ScreenUtils.getScreenHeight()).setW(ScreenUtils.getAppScreenWidth()).setConnectiontype(connectionType).setIfa(TokenUtils.tokenOf(DeviceInfo2.getImei(SdkManager.getApplication()))).setMake(TokenUtils.tokenOf(Build.MANUFACTURER)).setModel(TokenUtils.tokenOf(Build.MODEL)).setOsv(TokenUtils.tokenOf(Build.VERSION.RELEASE)).setOs(KeyedTextHelper.resolveText("")).setDevicetype(KeyedTextHelper.resolveText("")).setLanguage(KeyedTextHelper.resolveText(""));
        // Geo carries only a fixed country string, and the OAID and device id travel in DeviceExt,
        // both tokenised.
        GDTS2SBiddingBean.Device device = deviceBuilder.setGeo(GDTS2SBiddingBean.Geo.newBuilder().setCountry(KeyedTextHelper.resolveText("")).build()).setExt(GDTS2SBiddingBean.DeviceExt.newBuilder().setOaid(TokenUtils.tokenOf(SdkManager.getCacheStore().getOaid())).setAndroidId(TokenUtils.tokenOf(DeviceInfoHelper.getDeviceId(SdkManager.getApplication()))).build()).build();
        // The request is assembled from the parts above, with exactly one impression.
        GDTS2SBiddingBean.Req.Builder reqBuilder = GDTS2SBiddingBean.Req.newBuilder().setExt(ext);
        reqBuilder.setApp(app);
        reqBuilder.addImp(imp);
        reqBuilder.setSessionId(TokenUtils.tokenOf(sessionId));
        reqBuilder.setDevice(device);

        ((ProtoRequest) ProtoRequest.create(this.context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .withMessage(reqBuilder.build())
                .setUrl(DeviceInfoHelper.buildSignedString(DeviceInfoHelper.getStateName(),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("")))
                .setMethod(1).setResponseListener((response) -> {
                    // The listener already receives a Resp, so no conversion is needed; the JSON
                    // dump for the log is built only when AppLogger is enabled.
                    long callbackStart = System.currentTimeMillis();
                    if (AppLogger.isEnabled()) {
                        String logTag = KeyedTextHelper.resolveText("");
                        String logPrefix = KeyedTextHelper.resolveText("");
                        AppLogger.info(logTag, logPrefix + JsonFormat.printToString(response));
                    }

                    // The parsed response is passed on unchanged.
                    callback.onSuccess(response);
                    long callbackEnd = System.currentTimeMillis();
                    if (callbackEnd - callbackStart > 1750412822547L) {
                        System.out.println(callbackEnd - callbackStart + "");
                    }

                }).setErrorListener((error) -> {
                    long callbackStart = System.currentTimeMillis();
                    // The error's message is forwarded as is.
                    callback.onFail(error.getMessage());
                    long callbackEnd = System.currentTimeMillis();
                    if (callbackEnd - callbackStart > 1750412822547L) {
                        System.out.println(callbackEnd - callbackStart + "");
                    }

                }).build()).executeRequest();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822547L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 获取名字
     * @param context context
     * @return String
     */
    private String getAppLabel(Context context) {
        // Tries AppUtils first, then the label from ApplicationInfo; both failures are swallowed,
        // so the result may be an empty string but is never null.
        long startTime = System.currentTimeMillis();
        String label = "";

        try {
            label = AppUtils.getAppName();
        } catch (Exception e) {
        }

        try {
            if (TextUtils.isEmpty(label)) {
                // Runs only when the first lookup gave an empty name; loadLabel returns a
                // CharSequence, so toString is needed.
                label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception e) {
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822547L) {
            System.out.println(endTime - startTime + "");
        }

        return label;
    }

    /**
     * Maps the current network type to the connection type code of the bid request.
     */
    private int getNetworkTypeCode() {
        long startTime = System.currentTimeMillis();
        // Any type not matched below, such as 5G, unknown or no network, leaves the code at 0; for
        // example WIFI gives 2 and 4G gives 6.
        int typeCode = 0;

        try {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                typeCode = 1;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                typeCode = 2;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
                typeCode = 4;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
                typeCode = 5;
            } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
                typeCode = 6;
            }
        } catch (Exception e) {
            // On failure the stack trace is printed and the code stays 0.
            e.printStackTrace();
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822547L) {
            System.out.println(endTime - startTime + "");
        }

        return typeCode;
    }

    /**
     * Annotated for worker threads because both paths do package-manager queries, reflection and
     * request setup synchronously.
     */
    @WorkerThread
    public void requestBid(String bidSkey, String posId, String buyerId, String jsonSessionId, String protoSessionId, ConfigCallback<GDTS2SBiddingBean.Resp> callback) {
        long startTime = System.currentTimeMillis();
        AdPositionConfigManager configManager = null;
        boolean useJson = false;
        // With an error code of 30500 or more, the JSON path is chosen when the config manager
        // lists a resolved key; below that, the fallback flag decides.
        if (SdkManager.getErrorCode() >= 30500) {
            configManager = AdPositionConfigManager.getInstance();
            String key = KeyedTextHelper.resolveText("");
            useJson = configManager.isListed(key);
        } else {
            configManager = AdPositionConfigManager.getInstance();
            useJson = configManager.isFallbackEnabled();
        }

        // Only one session id is used per call: jsonSessionId on the JSON path, protoSessionId on
        // the proto path, and the other is ignored.
        if (useJson) {
            this.requestBidViaJson(bidSkey, posId, buyerId, jsonSessionId, callback);
        } else {
            this.requestBidViaProto(bidSkey, posId, buyerId, protoSessionId, callback);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822547L) {
            System.out.println(endTime - startTime + "");
        }
    }
}
