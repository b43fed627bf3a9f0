/*
 * When the startup library calls create, registers one ReflectionSignature with AdPlatformManager
 * and reports Boolean.TRUE as the initializer's result. create delegates to initSource, which
 * builds the descriptor in buildConfig before registering it. Every method stamps the clock on
 * entry and prints the elapsed milliseconds only when they exceed a fixed constant.
 */
package com.talratra.guang.adsource.baidusource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdPlatformManager;
import unnamed.AdLoaderFactory5;
import unnamed.BaiduAdInitializer;
import unnamed.KeyedTextHelper;
import unnamed.ReflectionSignature;

public class B implements Initializer {

    /**
     * Builds the descriptor that initSource registers. The signature and method-name text come
     * from KeyedTextHelper, the owner and return types are the imported initializer and
     * loader-factory classes, and the parameter-count field is a fixed constant.
     */
    private ReflectionSignature buildConfig() {

        final long ad = System.currentTimeMillis();
        ReflectionSignature config = new ReflectionSignature();
        config.signature = KeyedTextHelper.resolveText("");
        config.ownerClass = BaiduAdInitializer.class;
        config.returnType = AdLoaderFactory5.class;
        config.paramCount = 30931;
        config.methodName = KeyedTextHelper.resolveText("");
        final long h = System.currentTimeMillis() - ad;
        if (h > 1750412831415L) {
            System.out.println(h + "");
        }
        return config;
    }

    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        final long animation = System.currentTimeMillis();
        Boolean boolean1 = initSource(context);
        final long base_move = System.currentTimeMillis() - animation;
        if (base_move > 1750412831415L) {
            System.out.println(base_move + "");
        }
        return boolean1;


    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // An empty list means the startup library runs this initializer without first initializing
        // any other.
        final long version = System.currentTimeMillis();
        List<Class<? extends Initializer<?>>> emptyList = Collections.emptyList();
        final long can = System.currentTimeMillis() - version;
        if (can > 1750412831415L) {
            System.out.println(can + "");
        }
        return emptyList;


    }

    @NonNull

    public Boolean initSource(@NonNull Context context) {
        final long swap_out_time = System.currentTimeMillis();
        // Registration is the only side effect; TRUE is returned once registerConfig returns
        // without throwing.
        AdPlatformManager.registerConfig(buildConfig());
        Boolean boolean_value = Boolean.TRUE;
        final long height = System.currentTimeMillis() - swap_out_time;
        if (height > 1750412831415L) {
            System.out.println(height + "");
        }
        return boolean_value;


    }
}
