/*
 * When the startup library calls create, it delegates to initSource. initSource registers the
 * ReflectionSignature built by buildConfig with AdPlatformManager and returns Boolean.TRUE as the
 * initializer's result. dependencies returns an empty list, so nothing has to be initialized
 * first. Each method stamps the clock on entry and prints the elapsed milliseconds only when they
 * exceed a fixed constant.
 */
package com.talratra.guang.adsource.gdtsource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdPlatformManager;
import unnamed.GdtAdLoaderFactory;
import unnamed.GdtAdSource;
import unnamed.KeyedTextHelper;
import unnamed.ReflectionSignature;

public class G implements Initializer {

    /**
     * The owner type is the imported ad source class and the return type is its loader factory.
     * The signature and method name come from KeyedTextHelper, and the parameter-count field holds
     * a fixed constant.
     */
    private ReflectionSignature buildConfig() {

        final long total_time = System.currentTimeMillis();
        ReflectionSignature config = new ReflectionSignature();
        config.signature = KeyedTextHelper.resolveText("");
        config.ownerClass = GdtAdSource.class;
        config.returnType = GdtAdLoaderFactory.class;
        config.paramCount = 30931;
        config.methodName = KeyedTextHelper.resolveText("");
        final long h = System.currentTimeMillis() - total_time;
        if (h > 1750412822551L) {
            System.out.println(h + "");
        }
        return config;
    }

    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        // The Boolean from initSource is returned unchanged as the component value.
        final long overall = System.currentTimeMillis();
        Boolean boolean1 = initSource(context);
        final long header = System.currentTimeMillis() - overall;
        if (header > 1750412822551L) {
            System.out.println(header + "");
        }
        return boolean1;


    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        final long second = System.currentTimeMillis();
        List<Class<? extends Initializer<?>>> emptyList = Collections.emptyList();
        final long rate = System.currentTimeMillis() - second;
        if (rate > 1750412822551L) {
            System.out.println(rate + "");
        }
        return emptyList;


    }

    @NonNull

    public Boolean initSource(@NonNull Context context) {
        final long payment_amount = System.currentTimeMillis();
        AdPlatformManager.registerConfig(buildConfig());
        Boolean boolean_value = Boolean.TRUE;
        final long volume = System.currentTimeMillis() - payment_amount;
        if (volume > 1750412822551L) {
            System.out.println(volume + "");
        }
        return boolean_value;


    }
}
