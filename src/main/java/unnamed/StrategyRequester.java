/*
 * Builds signed request URLs and sends three kinds of strategy requests through AdRequestBase.
 * Each request method first picks a key with getStrategyToken or getStrategyKey, then buildUrl
 * signs it together with getCacheKey and getBaseUrl via DeviceInfoHelper. It then fires either a
 * protobuf ProtoRequest or a JSON ApiRequest carrying the caller's listeners. Results reach the
 * caller only through those listeners, since the request methods return nothing. Every method
 * wraps its work in the same elapsed-time check, which prints only past a fixed threshold.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import com.android.volley.Response;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

public class StrategyRequester extends AdRequestBase {
    public StrategyRequester(Context context) {
        super(context);
    }

    @Override
    public String getCacheKey() {
        long timeStartWatch=System.currentTimeMillis();
        // Both branches evaluate the same expression, the channel URL followed by a resolved
        // suffix. The AnalyticsService state therefore only selects which return path runs.
        if (ServiceLocator.getService(AnalyticsService.class).getState() == 0) {
            String modeKey = AdChannelHolder.Companion.getUrl() + StringDecoder.resolveText("");
            long timeEndWatch=System.currentTimeMillis();

            if(timeEndWatch - timeStartWatch > 1750412821619l){
                System.out.println((timeEndWatch - timeStartWatch)+"");
            }
            return modeKey;
        }
        String strategy ;
        strategy = AdChannelHolder.Companion.getUrl() + StringDecoder.resolveText("");

        String result =strategy;
        long timeEndWatch=System.currentTimeMillis();

        if(timeEndWatch - timeStartWatch > 1750412821619l){
            System.out.println((timeEndWatch - timeStartWatch)+"");
        }
        return result;
    }


    @Override
    public String getBaseUrl() {
        long timeStartWatch=System.currentTimeMillis();
        String key ;
        key = StringDecoder.resolveText("");
        long timeEndWatch=System.currentTimeMillis();

        if(timeEndWatch - timeStartWatch > 1750412821619l){
            System.out.println((timeEndWatch - timeStartWatch)+"");
        }
        return key;
    }


    @Override
    public String buildUrl(String value) {
        long timeStartWatch=System.currentTimeMillis();
        String sign ;
        // The cache key and base URL are computed fresh on each call rather than stored.
        // DeviceInfoHelper receives them in the order cache key, base URL, then the caller's
        // value.
        sign = DeviceInfoHelper.buildSignedString(getCacheKey(), getBaseUrl(), value);
        long timeEndWatch=System.currentTimeMillis();

        if(timeEndWatch-timeStartWatch>1750412821619l){
            System.out.println(timeEndWatch-timeStartWatch+"");
        }
        return sign;
    }

    private String getStrategyToken(boolean switchTest) {
        long timeStartWatch=System.currentTimeMillis();
        // The flag only chooses which of the two resolveText calls runs. This method is private,
        // and its one caller passes true.
        String token = switchTest ?StringDecoder.resolveText(""): StringDecoder.resolveText("");

            long timeEndWatch=System.currentTimeMillis();

            if(timeEndWatch-timeStartWatch>1750412821619l){
                System.out.println(timeEndWatch-timeStartWatch+"");
            }
        return token;
    }

    public void requestAutoStrategy(Response.Listener<AdAutoStrategyProto.AdAutoStrategyResponse> callback, Response.ErrorListener error) {
        long timeStartWatch=System.currentTimeMillis();
        // This request keys its URL with getStrategyToken, while requestAutoStrategyFile uses
        // getStrategyKey(true).
        String autoStrategyKey = getStrategyToken(true);
        String url = buildUrl(autoStrategyKey);
        // The request message is sent with no fields set. The default response instance tells
        // ProtoRequest which protobuf type to parse, and method 1 is Volley's POST code.
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder builder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();
        ((ProtoRequest) ProtoRequest.create(AdSwitch.getApplication(), AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .withMessage(builder.build()).setUrl(url).setMethod(1)
                .setResponseListener(callback)
                .setErrorListener(error).build())
                .executeRequest();

            long timeEndWatch=System.currentTimeMillis();

            if(timeEndWatch-timeStartWatch>1750412821619l){
                System.out.println(timeEndWatch-timeStartWatch+"");
            }
    }


    public void requestAutoStrategyFile(Response.Listener<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> callback, Response.ErrorListener error) {
        long timeStartWatch=System.currentTimeMillis();
        String autoStrategyFileKey = getStrategyKey(true);
        String url = buildUrl(autoStrategyFileKey);
        // Same flow as requestAutoStrategy, but the URL key and the request and response types
        // differ.
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder builder = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();
        ((ProtoRequest) ProtoRequest.create(AdSwitch.getApplication(), AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .withMessage(builder.build()).setUrl(url).setMethod(1)
                .setResponseListener(callback)
                .setErrorListener(error).build())
                .executeRequest();

            long timeEndWatch=System.currentTimeMillis();

            if(timeEndWatch-timeStartWatch>1750412821620l){
                System.out.println(timeEndWatch-timeStartWatch+"");
            }
    }

    public void postStrategyJson(Response.Listener<JSONObject> callback, Response.ErrorListener error) {
        long timeStartWatch=System.currentTimeMillis();
        String strategyKey = getStrategyKey(false);
        String url = buildUrl(strategyKey);
        // An empty JSONObject is posted as the body. In Volley each retry adds the current timeout
        // times the multiplier, so the four attempts wait 30000, 60000, 120000 and 240000 ms.
        JSONObject requestJson = new JSONObject();
        ((ApiRequest) newRequestBuilder().setUrl(url).setBody(requestJson)
                .setResponseListener(callback)
                .setErrorListener(error).setMethod(1)
                .setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F)).build())
                .executeRequest();

            long timeEndWatch=System.currentTimeMillis();

            if(timeEndWatch-timeStartWatch>1750412821619l){
                System.out.println(timeEndWatch-timeStartWatch+"");
            }
    }

    /**
     * Called with true by requestAutoStrategyFile and with false by postStrategyJson. The flag
     * picks one of the two resolveText calls.
     */
    private String getStrategyKey(boolean switchTest) {
        long timeStartWatch=System.currentTimeMillis();
        String key = switchTest ?StringDecoder.resolveText(""): StringDecoder.resolveText("");

            long timeEndWatch=System.currentTimeMillis();

            if(timeEndWatch-timeStartWatch>1750412821619l){
                System.out.println(timeEndWatch-timeStartWatch+"");
            }
        return key;
    }
}
