/*
 * Keeps the earphone pop-up setup as JSON under one key in SPUtils' default preferences. Saving or
 * clearing that setup starts or stops AirpodsService. When a device connects, a floating view
 * appears over other apps. onDeviceConnected and onInit share the popView field: the first adds
 * the view once, and the second removes it and resets the field, so the next connection builds a
 * fresh view. Both getters return the same eagerly created instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService;
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView;

/**
 * The earphone pop-up: the style and name the user saved on AirpodsMainAct, the service that
 * listens for the earphones while a style is saved, and the pop-up shown when they connect.
 */
public class AirpodsManager {
    private static final String CONFIG_KEY = "p6_airpods_config";

    public static final AirpodsManager instance = new AirpodsManager();

    private AirpodsPopView popView;

    private AirpodsManager() {
    }

    public static AirpodsManager getInstance() {
        return instance;
    }

    public static AirpodsManager getLazyInstance() {
        return instance;
    }

    public boolean hasSavedConfig() {
        // A missing key and a stored empty string both count as having no config.
        return !TextUtils.isEmpty(SPUtils.getInstance().getString(CONFIG_KEY));
    }

    public AirpodsConfig loadConfig() {
        String json = SPUtils.getInstance().getString(CONFIG_KEY);
        if (TextUtils.isEmpty(json)) {
            // With nothing saved, this returns a config with two empty strings rather than null,
            // so callers can read its fields directly.
            return new AirpodsConfig("", "");
        }
        return GsonUtils.fromJson(json, AirpodsConfig.class);
    }

    public void saveConfig(AirpodsConfig config) {
        SPUtils.getInstance().put(CONFIG_KEY, GsonUtils.toJson(config));
        // Starting the service after the write lets hasSavedConfig see the new key, so the service
        // starts on the first save.
        startServiceIfConfigured();
    }

    public void clearConfig() {
        SPUtils.getInstance().remove(CONFIG_KEY);
        Context context = Utils.getApp();
        context.stopService(new Intent(context, AirpodsService.class));
    }

    public void startServiceIfConfigured() {
        if (!hasSavedConfig()) {
            return;
        }
        Context context = Utils.getApp();
        try {
            // startService can throw, for example IllegalStateException when a background app
            // starts a service on API level 26 and up. The error is printed and the saved config
            // stays.
            context.startService(new Intent(context, AirpodsService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The earphones connected: show the saved style over other apps, when the app may draw there. */
    public void onDeviceConnected(BluetoothDevice device) {
        if (!hasSavedConfig()) {
            return;
        }
        Context context = Utils.getApp();
        // On API 23 and up the pop-up needs the draw-over-other-apps permission, and without it
        // nothing is shown. Below API 23 no check is made.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            return;
        }
        AirpodsConfig config = loadConfig();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The view and its window are made only once. A later connection while the view is still
        // added only rebinds the style and the name.
        if (popView == null) {
            popView = new AirpodsPopView(context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // Bottom gravity pins the full-width, content-high window to the screen's bottom edge.
            // FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
            params.gravity = Gravity.BOTTOM;
            windowManager.addView(popView, params);
            popView.setAirpodsViewClickListener(v -> onInit());
        }
        popView.setAirpodsStyle(config.getWidgetCode());
        // A saved custom name wins. Otherwise the Bluetooth device name is used, and a null name
        // becomes an empty string.
        String name = TextUtils.isEmpty(config.getCustomName()) ? device.getName() : config.getCustomName();
        popView.setName(name == null ? "" : name);
        popView.show();
    }

    /** The earphones went away (or the pop-up was tapped): take the pop-up down. */
    public void onInit() {
        if (popView == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        // dismiss runs before removeView. The field is then cleared, so a second onInit call does
        // nothing.
        popView.dismiss(true);
        windowManager.removeView(popView);
        popView = null;
    }
}
