/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SplashAd {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        listener.onAdFailed("no ad");
    }

    /** No ad was loaded: nothing to show. */
    public void show(android.view.ViewGroup container) {
    }

    public void destroy() {
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) listener.onBiddingResult(false, "no ad", new HashMap<>());
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) listener.onBiddingResult(false, "no ad", new HashMap<>());
    }

    public String getECPMLevel() {
        return "";
    }

    public String getPECPM() {
        return "";
    }
}
