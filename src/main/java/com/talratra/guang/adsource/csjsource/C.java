/*
 * Registers one ReflectionSignature with AdPlatformManager when the startup library invokes
 * create. create delegates to initSource and returns its Boolean.TRUE as the initializer's result.
 * initSource obtains the descriptor from buildConfig and registers it before returning. Each
 * method records the clock on entry and prints the elapsed milliseconds only if they exceed a
 * fixed constant.
 */
package com.talratra.guang.adsource.csjsource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdPlatformManager;
import unnamed.InterstitialLoaderFactory;
import unnamed.KeyedTextHelper;
import unnamed.PangleSdkInitializer;
import unnamed.ReflectionSignature;

public class C implements Initializer {

    /**
     * The signature and method name are resolved through KeyedTextHelper. The owner type is the
     * imported SDK initializer class, the return type is the imported interstitial loader factory,
     * and the parameter-count field is a fixed constant.
     */
    private ReflectionSignature buildConfig() {

        final long duration = System.currentTimeMillis();
        ReflectionSignature config = new ReflectionSignature();
        config.signature = KeyedTextHelper.resolveText("");
        config.ownerClass = PangleSdkInitializer.class;
        config.returnType = InterstitialLoaderFactory.class;
        config.paramCount = 30930;
        config.methodName = KeyedTextHelper.resolveText("");
        final long h = System.currentTimeMillis() - duration;
        if (h > 1750412825486L) {
            System.out.println(h + "");
        }
        return config;
    }

    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        final long dataLen = System.currentTimeMillis();
        Boolean boolean1 = initSource(context);
        final long starting = System.currentTimeMillis() - dataLen;
        if (starting > 1750412825486L) {
            System.out.println(starting + "");
        }
        return boolean1;


    }

    /**
     * There are no dependencies, so no other initializer is run ahead of this one.
     */
    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        final long opacity = System.currentTimeMillis();
        List<Class<? extends Initializer<?>>> emptyList = Collections.emptyList();
        final long vibrant = System.currentTimeMillis() - opacity;
        if (vibrant > 1750412825486L) {
            System.out.println(vibrant + "");
        }
        return emptyList;


    }

    @NonNull

    public Boolean initSource(@NonNull Context context) {
        final long page = System.currentTimeMillis();
        // Any exception from registerConfig propagates out of create; otherwise TRUE is returned.
        AdPlatformManager.registerConfig(buildConfig());
        Boolean boolean_value = Boolean.TRUE;
        final long arr_len = System.currentTimeMillis() - page;
        if (arr_len > 1750412825486L) {
            System.out.println(arr_len + "");
        }
        return boolean_value;


    }
}
