/*
 * Sends POST requests through the request builder inherited from AdRequestBase. Each public method
 * builds its URL with DeviceInfoHelper.buildSignedString from the status key, a resolved text and
 * one of the path constants below, then executes the request right away. Callers of postJson,
 * postWithSecondaryUrl and getRequest get the outcome only through the listeners they pass.
 * sendData attaches listeners that do nothing, so its result is not observed.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

public class ApiRequester extends AdRequestBase {
    private final static String defaultRequestUrl = KeyedTextHelper.resolveText("");
    /**
     * Path constants resolved once when the class loads; each public method signs exactly one of
     * them into its URL.
     */
    private final static String fetchUrl = KeyedTextHelper.resolveText("");
    private final static String submitUrl = KeyedTextHelper.resolveText("");
    private final static String reportUrl = KeyedTextHelper.resolveText("");
    private final static String uploadUrl = KeyedTextHelper.resolveText("");

    public ApiRequester(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long startTime=System.currentTimeMillis();
        String result= KeyedTextHelper.resolveText("");
        long end=System.currentTimeMillis();
        if(end-startTime>1750412825596L) System.out.println((end-startTime)+"");
        return result;
    }

    /**
     * Sends a two-field JSON body built from keyName and keyValue to the submit path.
     */
    public void postJson(String keyName, String keyValue, Listener<JSONObject> listener, ErrorListener errorlistener){
        long startTime=System.currentTimeMillis();
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put(KeyedTextHelper.resolveText(""), keyName);
            jsonObject.put(KeyedTextHelper.resolveText(""), keyValue);
        }catch (Exception e){
            e.printStackTrace();
        }
        String urlstr = DeviceInfoHelper.buildSignedString(DeviceInfoHelper.getStatusKey(), KeyedTextHelper.resolveText(""), submitUrl);
        // The builder's result is cast to ApiRequest, so a builder that produced another type
        // would throw ClassCastException here.
        ApiRequest request = (ApiRequest) newRequestBuilder()
                .setUrl(urlstr)
                .setBody(jsonObject)
                .setResponseListener(listener)
                .setErrorListener(errorlistener)
                .setMethod(Request.Method.POST)
                .build();
        // Returns once the request has been handed off; responses arrive later through the
        // listeners.
        request.executeRequest();
        long end=System.currentTimeMillis();
        if(end-startTime>1750412825596L) System.out.println((end-startTime)+"");
    }

    /**
     * Same body and flow as postJson, but aimed at the upload path.
     */
    public void postWithSecondaryUrl(String keyName, String keyValue,final Listener<JSONObject> listener, final ErrorListener errorListener) {
        long startTime=System.currentTimeMillis();
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put(KeyedTextHelper.resolveText(""), keyName);
            jsonObject.put(KeyedTextHelper.resolveText(""), keyValue);
        }catch (Exception e){
            e.printStackTrace();
        }
        String urlstr = DeviceInfoHelper.buildSignedString(DeviceInfoHelper.getStatusKey(), KeyedTextHelper.resolveText(""), uploadUrl);
        ApiRequest request = (ApiRequest) newRequestBuilder()
                .setUrl(urlstr)
                .setBody(jsonObject)
                .setResponseListener(listener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .build();
        request.executeRequest();
        long end=System.currentTimeMillis();
        if(end-startTime>1750412825596L) System.out.println((end-startTime)+"");
    }

    /**
     * Carries no body yet is still sent as POST, to the fetch path.
     */
    public void getRequest(final Listener<JSONObject> listener, final ErrorListener errorListener) {
        long startTime=System.currentTimeMillis();
        String urlstr = DeviceInfoHelper.buildSignedString(DeviceInfoHelper.getStatusKey(), KeyedTextHelper.resolveText(""), fetchUrl);
        ApiRequest request = (ApiRequest) newRequestBuilder()
                .setUrl(urlstr)
                .setBody(null)
                .setResponseListener(listener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .build();
        request.executeRequest();
        long end=System.currentTimeMillis();
        if(end-startTime>1750412825596L) System.out.println((end-startTime)+"");
    }

    /**
     * Reports a key/value pair to the report path.
     */
    public void sendData(String keyName, String keyValue) {
        long startTime=System.currentTimeMillis();
        String urlstr = DeviceInfoHelper.buildSignedString(DeviceInfoHelper.getStatusKey(), KeyedTextHelper.resolveText(""), reportUrl);
        ApiRequest request;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KeyedTextHelper.resolveText(""), keyName);
            jsonObject.put(KeyedTextHelper.resolveText(""), keyValue);
        } catch (JSONException e) {

        }

        request = (ApiRequest) newRequestBuilder()
                .setUrl(urlstr)
                .setBody(jsonObject)
                .setResponseListener(new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        long startTime=System.currentTimeMillis();
                        long end=System.currentTimeMillis();
                        if(end-startTime>1750412825596L) System.out.println((end-startTime)+"");
                    }
                })
                .setErrorListener(new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long startTime=System.currentTimeMillis();
                        long end=System.currentTimeMillis();
                        if(end-startTime>1750412825595L) System.out.println((end-startTime)+"");
                    }
                }).setMethod(Request.Method.POST)
                .build();
        request.executeRequest();
        long end=System.currentTimeMillis();
        if(end-startTime>1750412825596L) System.out.println((end-startTime)+"");
    }

}
