/*
 * This startup Initializer's only work is to register a ReflectionSignature with
 * AdPlatformManager. create calls initSource, which takes the descriptor from buildConfig, hands
 * it to registerConfig and returns Boolean.TRUE. dependencies is empty, so no other initializer
 * needs to run first. Every method times itself with the wall clock and prints the elapsed
 * milliseconds only when they exceed a fixed constant.
 */
package com.talratra.guang.adsource.kuaishousource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdPlatformManager;
import unnamed.KeyedTextHelper;
import unnamed.KsAdLoaderFactory;
import unnamed.KsAdSdkInitializer;
import unnamed.ReflectionSignature;

public class k implements Initializer {

    /**
     * Fills a fresh descriptor: the text fields come from KeyedTextHelper, the owner and return
     * types from the imported SDK initializer and loader-factory classes, and the parameter-count
     * field is a fixed constant.
     */
    private ReflectionSignature buildConfig() {

        final long number = System.currentTimeMillis();
        ReflectionSignature config = new ReflectionSignature();
        config.signature = KeyedTextHelper.resolveText("");
        config.ownerClass = KsAdSdkInitializer.class;
        config.returnType = KsAdLoaderFactory.class;
        config.paramCount = 30930;
        config.methodName = KeyedTextHelper.resolveText("");
        final long h = System.currentTimeMillis() - number;
        if (h > 1750412833350L) {
            System.out.println(h + "");
        }
        return config;
    }

    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        // The result of initSource becomes the object this initializer yields.
        final long percentage = System.currentTimeMillis();
        Boolean boolean1 = initSource(context);
        final long execution = System.currentTimeMillis() - percentage;
        if (execution > 1750412833350L) {
            System.out.println(execution + "");
        }
        return boolean1;


    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        final long max_time = System.currentTimeMillis();
        List<Class<? extends Initializer<?>>> emptyList = Collections.emptyList();
        final long velocity = System.currentTimeMillis() - max_time;
        if (velocity > 1750412833350L) {
            System.out.println(velocity + "");
        }
        return emptyList;


    }

    @NonNull

    public Boolean initSource(@NonNull Context context) {
        final long query_execution = System.currentTimeMillis();
        // A new descriptor is built and registered on every call to initSource.
        AdPlatformManager.registerConfig(buildConfig());
        Boolean boolean_value = Boolean.TRUE;
        final long geo_location = System.currentTimeMillis() - query_execution;
        if (geo_location > 1750412833350L) {
            System.out.println(geo_location + "");
        }
        return boolean_value;


    }
}
