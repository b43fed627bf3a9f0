package unnamed;

import com.android.volley.DefaultRetryPolicy;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

public class StrategyRequester extends BaseClient {
    public StrategyRequester(Context context) {
        super(context);
    }

    @Override
    public String getSecondaryKey() {
        long timeStartWatch=System.currentTimeMillis();
        if (ServiceLocator.get(ConfigRecord.class).getMode() == 0) {
            String modeKey =StringDecoder.resolveText("");
            long timeEndWatch=System.currentTimeMillis();

            if(timeEndWatch - timeStartWatch > 1750412821619l){
                System.out.println((timeEndWatch - timeStartWatch)+"");
            }
            return modeKey;
        }
        String strategy ;
        strategy=StringDecoder.resolveText("");

        String result =strategy;
        long timeEndWatch=System.currentTimeMillis();

        if(timeEndWatch - timeStartWatch > 1750412821619l){
            System.out.println((timeEndWatch - timeStartWatch)+"");
        }
        return result;
    }


    @Override
    public String getRequestKey() {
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
    public String signValue(String value) {
        long timeStartWatch=System.currentTimeMillis();
        String sign ;
        sign = UrlBuilder.buildSignedString(getSecondaryKey(), getRequestKey(), value);
        long timeEndWatch=System.currentTimeMillis();

        if(timeEndWatch-timeStartWatch>1750412821619l){
            System.out.println(timeEndWatch-timeStartWatch+"");
        }
        return sign;
    }

    private String getStrategyToken(boolean switchTest) {
        long timeStartWatch=System.currentTimeMillis();
        String token = switchTest ?StringDecoder.resolveText(""): StringDecoder.resolveText("");

            long timeEndWatch=System.currentTimeMillis();

            if(timeEndWatch-timeStartWatch>1750412821619l){
                System.out.println(timeEndWatch-timeStartWatch+"");
            }
        return token;
    }

    public void requestAutoStrategy(Listeners.ResponseCallback<AdAutoStrategyProto.AdAutoStrategyResponse> callback, Listeners.ErrorCallback error) {
        long timeStartWatch=System.currentTimeMillis();
        String autoStrategyKey = getStrategyToken(true);
        String url = signValue(autoStrategyKey);
        AdAutoStrategyProto.AdAutoStrategyRequest.Builder builder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();
        ((ProtoRequest) ProtoRequest.create(AdSwitch.getApplication(), AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .requestData(builder.build()).url(url).method(1)
                .successListener(callback)
                .errorListener(error).build())
                .start();

            long timeEndWatch=System.currentTimeMillis();

            if(timeEndWatch-timeStartWatch>1750412821619l){
                System.out.println(timeEndWatch-timeStartWatch+"");
            }
    }


    public void requestAutoStrategyFile(Listeners.ResponseCallback<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> callback, Listeners.ErrorCallback error) {
        long timeStartWatch=System.currentTimeMillis();
        String autoStrategyFileKey = getStrategyKey(true);
        String url = signValue(autoStrategyFileKey);
        AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder builder = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();
        ((ProtoRequest) ProtoRequest.create(AdSwitch.getApplication(), AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .requestData(builder.build()).url(url).method(1)
                .successListener(callback)
                .errorListener(error).build())
                .start();

            long timeEndWatch=System.currentTimeMillis();

            if(timeEndWatch-timeStartWatch>1750412821620l){
                System.out.println(timeEndWatch-timeStartWatch+"");
            }
    }

    public void postStrategyJson(Listeners.ResponseCallback<JSONObject> callback, Listeners.ErrorCallback error) {
        long timeStartWatch=System.currentTimeMillis();
        String strategyKey = getStrategyKey(false);
        String url = signValue(strategyKey);
        JSONObject requestJson = new JSONObject();
        ((HttpRequest) JsonRequest.create(AdSwitch.getApplication()).url(url).json(requestJson)
                .successListener(callback).shouldCache(false)
                .errorListener(error).method(1)
                .retryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F)).build())
                .executeRequest();

            long timeEndWatch=System.currentTimeMillis();

            if(timeEndWatch-timeStartWatch>1750412821619l){
                System.out.println(timeEndWatch-timeStartWatch+"");
            }
    }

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
