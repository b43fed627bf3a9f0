/*
 * Sends a URL through a fixed chain of launch handlers, linked once in the static initializer as
 * WebLauncher, BrowserLauncher, AppLauncher, then FallbackLauncher. launch hands the context and
 * URL to the head of that chain and returns its boolean result.
 */
package com.talratra.guang.adcore.core.launch;

import android.content.Context;

import unnamed.AppLauncher;
import unnamed.BaseLauncher;
import unnamed.BrowserLauncher;
import unnamed.FallbackLauncher;
import unnamed.WebLauncher;

public class HandleDoLaunch {

    private static BaseLauncher sLaunchHandle = new WebLauncher();

    // Link the handlers into a chain
    static {
        BaseLauncher webLaunch = new BrowserLauncher();
        sLaunchHandle.setNext(webLaunch);
        BaseLauncher appHandle = new AppLauncher();
        webLaunch.setNext(appHandle);
        appHandle.setNext(new FallbackLauncher());
    }

    public static boolean launch(Context context, String url) {

        final long device_time = System.currentTimeMillis();
        boolean in = sLaunchHandle.handle(context, url);
        // Elapsed milliseconds for the whole chain; this is printed only when it exceeds the
        // constant.
        final long swap_out_time = System.currentTimeMillis() - device_time;
        if (swap_out_time > 1750412822172L) {
            System.out.println(swap_out_time + "ms)");
        }
        return in;
    }
}
