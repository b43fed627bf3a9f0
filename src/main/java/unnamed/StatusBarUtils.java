/*
 * Static helpers that change how the window's status bar looks (dark icons, translucent or
 * transparent modes, bar colour) and measure its height, choosing a code path by SDK level.
 * getStatusBarHeight resolves the height into a shared static cache. It tries a reflected resource
 * id first, then a resource lookup, then a 36 dp default, and applyStatusBarHeight and
 * getStatusBarHeightIfSupported both read through it. setTransparentStatusBar passes its choice to
 * setStatusBarColor. On API 23 and above that method calls setLightStatusBar, and on API 19–20 it
 * uses StatusBarTint.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * 状态栏相关工具类
 */
public class StatusBarUtils {

    /**
     * Pixel height cached for the whole process. A value of 0 or below means not yet resolved, and
     * any value above zero short-circuits every later lookup.
     */
    private static int cachedStatusBarHeight = 0;

    /**
     * Fallback height in dp. It is turned into pixels by DensityUtils.dpToPx only when neither
     * lookup yields a positive size.
     */
    private static final int defaultHeightDp = 36;

    /**
     * 设置状态栏深色字体，Android 6.0 及以上才支持
     */
    public static void setLightStatusBar(Activity activity) {
        final long startNs = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            //改为深色字体
            int vis = decorView.getSystemUiVisibility();
            // OR-ing keeps any visibility flags already set on the decor view and adds only the
            // light-status-bar bit, which gives dark status icons.
            decorView.setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412826368L) {
            System.out.println(elapsedMs + "");
        }
    }


    /**
     * 设置 控件的高度 为 状态栏高度
     * Android 4.4 及以上支持
     */
    public static void applyStatusBarHeight(Context context, View view) {
        final long startNs = System.currentTimeMillis();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A view without layout params is left unchanged, although the height is still
            // computed and cached first.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(context.getResources());
            if (layoutParams != null) {
                layoutParams.height = statusBarHeight;
                view.setLayoutParams(layoutParams);
            }
        }

        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412826368L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * 通过资源标识获取高度，找不到资源时返回 -1
     */
    private static int getStatusBarHeightFromRes(Resources res) {
        final long startNs = System.currentTimeMillis();
        // The name, type and package for the lookup all come from KeyedTextHelper. getIdentifier
        // returns 0 when nothing matches, and that is mapped to -1 so the caller treats it as a
        // miss.
        int resourceId = res.getIdentifier(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        final int result = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : -1;
        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412826368L) {
            System.out.println(elapsedMs + "");
        }
        return result;
    }


    /**
     * 设置透明状态栏
     */
    public static void setTranslucentStatus(Activity activity) {
        final long startNs = System.currentTimeMillis();
        if (activity != null) {

            final Window window = activity.getWindow();

            if (window != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    // On API 21 and above, translucency is cleared, content is laid out under the
                    // bar and the window paints the bar transparent. API 19–20 only gets the
                    // translucent flag, and a null activity or window changes nothing.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }

        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412826368L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * 设置窗口全屏（4.4 以下）或透明状态栏（4.4 及以上）
     */
    public static void setWindowFullscreen(Window window) {
        final long startNs = System.currentTimeMillis();
        // 19 is KITKAT. Below it the whole window goes fullscreen; from 19 on, only the status bar
        // becomes translucent. Passing the same flag as both value and mask sets that bit and
        // leaves the other window flags alone.
        if (Build.VERSION.SDK_INT < 19) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412826368L) {
            System.out.println(elapsedMs + "");
        }
    }


    /**
     * 获取状态栏高度：依次尝试反射、资源标识，最后使用默认值，结果会被缓存
     */
    public static int getStatusBarHeight(Resources resources) {
        final long startNs = System.currentTimeMillis();
        int result = 0;
        // A null Resources returns the default without touching the cache, so a later call with
        // real resources can still resolve the true height.
        if (resources == null) {
            result = getDefaultStatusBarHeight();
        } else {
            // Once a positive height is cached, every later call returns it directly and ignores
            // the Resources argument.
            if (cachedStatusBarHeight <= 0) {
                //尝试反射
                try {
                    // Reflection reads a field from a class named through KeyedTextHelper and uses
                    // its value as a dimension resource id. Any failure (missing class or field,
                    // bad number, unknown id) is printed and falls through to the next source.
                    Class<?> clazz = Class.forName(KeyedTextHelper.resolveText(""));
                    Object object = clazz.newInstance();
                    int res_id = Integer.parseInt(clazz.getField(KeyedTextHelper.resolveText("")).get(object).toString());
                    cachedStatusBarHeight = resources.getDimensionPixelSize(res_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (cachedStatusBarHeight <= 0) {//反射出错/或没有走反射时候，用内部方法尝试获取
                cachedStatusBarHeight = getStatusBarHeightFromRes(resources);
            }
            // This is the last resort, and it is cached too, so after one call with non-null
            // Resources the reflection and resource lookups are not tried again.
            if (cachedStatusBarHeight <= 0) {
                cachedStatusBarHeight = getDefaultStatusBarHeight();
            }
            result = cachedStatusBarHeight;
        }
        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412826368L) {
            System.out.println(elapsedMs + "");
        }
        return result;
    }

    /**
     * Android 4.4 及以上返回状态栏高度，否则返回 0
     */
    public static int getStatusBarHeightIfSupported(Resources resources) {
        final long startNs = System.currentTimeMillis();
        int result = 0;
        // Below KITKAT, 0 is returned and the cache is not touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = getStatusBarHeight(resources);
        }
        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412826368L) {
            System.out.println(elapsedMs + "");
        }
        return result;
    }

    /**
     * 状态栏透明并适配沉浸式
     */
    public static void setTransparentStatusBar(Activity activity, boolean enableLightStatusBar) {
        final long startNs = System.currentTimeMillis();
        if (activity == null) {
            final long elapsedMs = System.currentTimeMillis() - startNs;
            if (elapsedMs > 1750412826368L) {
                System.out.println(elapsedMs + "");
            }
            return;
        }
        // Worked values: false gives isTranslucent=true and compatColor 0x33000000, black at alpha
        // 0x33, about 20%. True gives isTranslucent=false and compatColor 0. statusBarColor is 0
        // (Color.TRANSPARENT) either way. On API 23 and above, false is the case that reaches
        // setLightStatusBar.
        boolean isTranslucent = !enableLightStatusBar;
        setStatusBarColor(activity, isTranslucent, 0, isTranslucent ? 0x33000000 : 0);
        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412826368L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * 状态栏透明兼容处理
     */
    public static void setStatusBarColor(@NonNull Activity activity, boolean isTranslucent, int statusBarColor, int compatColor) {
        final long startNs = System.currentTimeMillis();
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and above: translucency is cleared, content is laid out under the bar and the
            // window paints the bar itself. Only API 23 and above apply statusBarColor and may
            // switch to dark icons, because the light-status-bar flag exists from API 23. API
            // 21–22 gets compatColor instead.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(statusBarColor);
                if (isTranslucent) {
                    setLightStatusBar(activity);
                }
            } else {
                window.setStatusBarColor(compatColor);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // API 19–20 tints through StatusBarTint with dark font. Any exception from it is
            // swallowed, leaving only the translucent flag set.
            try {
                StatusBarTint statusBarTint = new StatusBarTint(activity);
                statusBarTint.setDarkFont(true);
                statusBarTint.setTintColor(compatColor);
            }catch (Exception e){

            }
        }
        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412826368L) {
            System.out.println(elapsedMs + "");
        }
    }


    /**
     * 默认状态栏高度（36dp 转 px）
     */
    private static int getDefaultStatusBarHeight(){
        final long startNs = System.currentTimeMillis();
        final int result = DensityUtils.dpToPx(defaultHeightDp);
        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412826368L) {
            System.out.println(elapsedMs + "");
        }
        return result;
    }

}
