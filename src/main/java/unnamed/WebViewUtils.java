/*
 * Static helpers for hosting H5 pages in a WebView: configuring settings, running scripts,
 * splicing arguments into script text, posting JSON, routing external URLs to other apps and
 * forwarding log events over EventBus. setupWebView configures a view and registers it in a
 * process-wide list of weak references, which setBlockNetworkImage later walks to toggle image
 * loading on every live view; both list methods synchronize on the class. destroyWebView detaches
 * and destroys a view but leaves its list entry to be pruned once the reference clears.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * H5与app通信的工具类
 */
public class WebViewUtils {

    /**
     * Weak references so registration never keeps a view alive; null until the first
     * registerWebView call, and read or changed only inside the two synchronized methods.
     */
    private static ArrayList<WeakReference<WebView>> webViews;

    /**
     * Splices one value into the string just after the first character of the first marker match,
     * e.g. for a 10-character string with the marker at index 3 the result is chars 0–3, the
     * value, then chars 4–9. A null, blank or markerless string, or a null value, is returned
     * unchanged.
     */
    public static String insertAfterMarker(String originalString, Object valuesToInsert) {
        long l0 = System.currentTimeMillis();
        // 检查原始字符串是否为空
        if (originalString != null && !TextUtils.isEmpty(originalString.trim()) && valuesToInsert != null) {

                // 在标记后面插入数据
                int indexP = originalString.indexOf(KeyedTextHelper.resolveText(""));

                if (indexP != -1) {
                    if (valuesToInsert instanceof String){
                        // Strings are wrapped in the resolved prefix and suffix; other objects are
                        // inserted through their toString form.
                        valuesToInsert = KeyedTextHelper.resolveText("")+ valuesToInsert +KeyedTextHelper.resolveText("");
                    }
                    originalString = originalString.substring(0, indexP + 1) + valuesToInsert + originalString.substring(indexP + 1, originalString.length());
                }

        }
        long l1 = System.currentTimeMillis();
        long l2 = l1 - l0;
        if (l2 > 1750412822228L) System.out.println(l2+"");
        return originalString;
    }


    /**
     * 手动执行JS
     *
     * @param webView
     * @param js
     */
    public static void evaluateJs(DWebView webView, String js) {
        long l0 = System.currentTimeMillis();
        if (webView != null) {
            if (js != null) {
                try {
                    if (!android.text.TextUtils.isEmpty(js.trim())) {
                        webView.evaluateJavascript(js);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        long l1 = System.currentTimeMillis();
        long l2 = l1 - l0;
        if (l2 > 1750412822228L) System.out.println(l2 + "");
    }

    /**
     * 判断JS脚本执行是否正确
     *
     * @param webView
     * @param js
     * @param callback
     */

    public static void evaluateJsBoolean(final WebView webView, String js, final ValueCallback<Boolean> callback) {
        long l0 = System.currentTimeMillis();
        if (TextUtils.isEmpty(js)) {
            if (callback != null) {
                callback.onReceiveValue(false);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Two patterns are removed from the script before it is placed twice into a format
                // template.
                js = js.replaceAll(KeyedTextHelper.resolveText(""), "").replaceAll(KeyedTextHelper.resolveText(""), "");
                webView.evaluateJavascript(String.format(KeyedTextHelper.resolveText(""), js, js), value -> {
                    long l2 = System.currentTimeMillis();
                    if (callback != null) {
                        // Only an exact match with the resolved string counts as true; any other
                        // result, including null, gives false.
                        callback.onReceiveValue(TextUtils.equals(KeyedTextHelper.resolveText(""), value));
                    }
                    long l3 = System.currentTimeMillis() - l2;
                    if (l3 > 1750412822228L) System.out.println(l3 + "");
                });
            } catch (Exception e) {
                if (callback != null) {
                    callback.onReceiveValue(true);
                }
            }
        } else {
            if (callback != null) {
                callback.onReceiveValue(true);
            }
        }


        long l1 = System.currentTimeMillis();
        long l2 = l1 - l0;
        if (l2 > 1750412822228L) System.out.println(l2 + "");
    }

    /**
     * 打开外部的地址
     *
     * @param context
     * @param url
     */
    public static boolean openExternalUrl(Context context, String url) {
        long l0 = System.currentTimeMillis();
        if (url.startsWith(KeyedTextHelper.resolveText(""))) {
            long l1 = System.currentTimeMillis();
            long l2 = l1 - l0;
            if (l2 > 1750412822227L) System.out.println(l2 + "");
            return false;
        } else if (url.startsWith(KeyedTextHelper.resolveText(""))) {
            long l1 = System.currentTimeMillis();
            long l2 = l1 - l0;
            if (l2 > 1750412822227L) System.out.println(l2 + "");
            return false;
        } else if (isSchemeUrl(url)) {
            long l1 = System.currentTimeMillis();
            long l2 = l1 - l0;
            if (l2 > 1750412822227L) System.out.println(l2 + "");
            return true;
        } else {
            try {
                // The intent action is resolved at run time; if no activity can take the intent
                // the exception is ignored and the result is still true.
                Intent intent = new Intent(KeyedTextHelper.resolveText(""), Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                // 没有可响应的程序时忽略
            }
            long l1 = System.currentTimeMillis();
            long l2 = l1 - l0;
            if (l2 > 1750412822227L) System.out.println(l2 + "");
            return true;
        }
    }

    /**
     * web配置
     *
     * @param context
     * @param webView
     * @param DEBUG 是否开启网页调试
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupWebView(Context context, WebView webView, boolean DEBUG) {
        long l0 = System.currentTimeMillis();
        if (webView != null) {
            if (context != null) {
                // The application context is used for the database directory so the path does not
                // depend on the calling component.
                Context mContext = context.getApplicationContext();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 4.4 开启网页调试
                    WebView.setWebContentsDebuggingEnabled(DEBUG);
                }
                webView.setWebChromeClient(new WebChromeClient());
                // 获得WebView的设置
                WebSettings settings = webView.getSettings();
                if (settings == null) {
                    long l1 = System.currentTimeMillis();
                    long l2 = l1 - l0;
                    if (l2 > 1750412822227L) System.out.println(l2 + "");
                    return;
                }
                // 根据要求设置WebView
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setDomStorageEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
                settings.setAllowFileAccess(true);
                settings.setLoadsImagesAutomatically(true);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setSupportMultipleWindows(false);
                // 数据库
                settings.setDatabaseEnabled(true);
                // Mode 0 is the private mode, so the directory belongs to this app only.
                String dbPath = mContext.getDir(KeyedTextHelper.resolveText(""), 0).getPath();
                settings.setDatabasePath(dbPath);
                settings.setGeolocationEnabled(true);
                // 100 keeps page text at its own size regardless of the system font scale.
                settings.setTextZoom(100);
                settings.setAllowUniversalAccessFromFileURLs(false);

                // 注册WebView，便于统一控制图片加载
                registerWebView(webView);

                // 5.0 及以上：https 页面不加载 http 的子资源
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }

                // 移除JS注入的接口，防止恶意攻击
                removeJsInterfaces(webView);
            }
        }
        long l1 = System.currentTimeMillis();
        long l2 = l1 - l0;
        if (l2 > 1750412822227L) System.out.println(l2 + "");
    }

    /**
     * Wraps the data in an envelope whose two other fields are both 0, then POSTs the JSON text to
     * the URL as the body. If a put fails the stack trace is printed and the partly filled
     * envelope is still sent; the bytes use the platform default charset.
     */
    public static void postJsonToUrl(WebView webView, String url, JSONObject data) {
        long l0 = System.currentTimeMillis();
        JSONObject result = new JSONObject();
        try {
            result.put(KeyedTextHelper.resolveText(""), 0);
            result.put(KeyedTextHelper.resolveText(""), 0);
            result.put(KeyedTextHelper.resolveText(""), data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.postUrl(url, result.toString().getBytes());
        long l1 = System.currentTimeMillis();
        long l2 = l1 - l0;
        if (l2 > 1750412822228L) System.out.println(l2 + "");
    }

    /**
     * EventBus方式传递事件
     *
     * @param what 事件ID
     * @param msg  事件内容
     */
    public static void postLogEvent(int what, String msg) {
        long l0 = System.currentTimeMillis();
        if (msg == null) {
            long l1 = System.currentTimeMillis();
            long l2 = l1 - l0;
            if (l2 > 1750412822228L) System.out.println(l2 + "");
            return;
        }
        MessageEvent event = new MessageEvent(what, msg);
        EventBus.getDefault().post(event);
        long l1 = System.currentTimeMillis();
        long l2 = l1 - l0;
        if (l2 > 1750412822228L) System.out.println(l2 + "");
    }


    /**
     * Like insertAfterMarker but for several values joined by a resolved separator. Null values
     * are skipped without adding a separator, because m counts only appended values: for ("a",
     * null, 5) the text inserted is the wrapped a, the separator, then 5. If every value is null
     * the string is split and rejoined unchanged.
     */
    public static String insertArguments(String originalString, Object... valuesToInsert) {
        long l0 = System.currentTimeMillis();
        if (originalString != null && !android.text.TextUtils.isEmpty(originalString.trim()) && valuesToInsert != null) {
            int indexP = originalString.indexOf(KeyedTextHelper.resolveText(""));
            if (indexP != -1) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(originalString.substring(0, indexP + 1));
                int m = 0;
                for (Object value : valuesToInsert) {
                    if (value != null) {
                        if (value instanceof String){
                            value = KeyedTextHelper.resolveText("")+ value +KeyedTextHelper.resolveText("");
                        }
                        if (m == 0) {
                            stringBuffer.append(value);
                        } else {
                            stringBuffer.append(KeyedTextHelper.resolveText(""));
                            stringBuffer.append(value);
                        }
                        m++;
                    }
                }
                stringBuffer.append(originalString.substring(indexP + 1, originalString.length()));
                originalString = stringBuffer.toString();
            }
        }
        long l1 = System.currentTimeMillis();
        long l2 = l1 - l0;
        if (l2 > 1750412822228L) System.out.println(l2 + "");
        return originalString;
    }


    /**
     * Null counts as a scheme URL, so openExternalUrl treats it as handled; otherwise true for any
     * of four resolved prefixes.
     */
    private static boolean isSchemeUrl(String url) {
        long l0 = System.currentTimeMillis();
        if (url == null) {
            long l1 = System.currentTimeMillis();
            long l2 = l1 - l0;
            if (l2 > 1750412822227L) System.out.println(l2 + "");
            return true;
        } else if (url.startsWith(KeyedTextHelper.resolveText(""))) {
            long l1 = System.currentTimeMillis();
            long l2 = l1 - l0;
            if (l2 > 1750412822227L) System.out.println(l2 + "");
            return true;
        } else if (url.startsWith(KeyedTextHelper.resolveText(""))) {
            long l1 = System.currentTimeMillis();
            long l2 = l1 - l0;
            if (l2 > 1750412822227L) System.out.println(l2 + "");
            return true;
        } else if (url.startsWith(KeyedTextHelper.resolveText(""))) {
            long l1 = System.currentTimeMillis();
            long l2 = l1 - l0;
            if (l2 > 1750412822227L) System.out.println(l2 + "");
            return true;
        } else {
            boolean resp = url.startsWith(KeyedTextHelper.resolveText(""));
            long l1 = System.currentTimeMillis();
            long l2 = l1 - l0;
            if (l2 > 1750412822227L) System.out.println(l2 + "");
            return resp;
        }
    }

    // 当前进程存活时间内，管理所有WebView, 由于可能会没有及时调用 destroyWebView 来主动回收，使用基于弱引用的监控
    public static synchronized void registerWebView(WebView webView) {
        long l0 = System.currentTimeMillis();
        if (webView == null) {
            long l1 = System.currentTimeMillis();
            long l2 = l1 - l0;
            if (l2 > 1750412822227L) System.out.println(l2 + "");
            return;
        }
        // Created lazily here; setBlockNetworkImage skips all work while the list is still null.
        if (webViews == null) {
            webViews = new ArrayList<>();
        }

        List<WeakReference<WebView>> needClearViews = new ArrayList<>();
        for (WeakReference<WebView> webViewWeakReference : webViews) {
            if (webViewWeakReference == null) {
                needClearViews.add(webViewWeakReference);
                continue;
            } else if (webViewWeakReference.get() == null) {
                needClearViews.add(webViewWeakReference);
                continue;
            }
            // Identity comparison, so the same view is never listed twice.
            if (webViewWeakReference.get() == webView) {
                long l1 = System.currentTimeMillis();
                long l2 = l1 - l0;
                if (l2 > 1750412822227L) System.out.println(l2 + "");
                return;
            }
        }
        // Removal happens after the loop because changing the list while iterating it would throw
        // ConcurrentModificationException.
        webViews.removeAll(needClearViews);
        webViews.add(new WeakReference<>(webView));
        long l1 = System.currentTimeMillis();
        long l2 = l1 - l0;
        if (l2 > 1750412822227L) System.out.println(l2 + "");
    }

    /**
     * 用于控制图片是否网络加载
     * @param mode
     */
    public static synchronized void setBlockNetworkImage(boolean mode) {
        long l0 = System.currentTimeMillis();
        if (webViews != null) {
            List<WeakReference<WebView>> needClearViews = new ArrayList<>();
            for (WeakReference<WebView> webViewWeakReference : webViews) {
                if (webViewWeakReference == null) {
                    needClearViews.add(webViewWeakReference);
                    continue;
                }
                WebView webView = webViewWeakReference.get();
                if (webView == null) {
                    needClearViews.add(webViewWeakReference);
                    continue;
                }
                WebSettings webSettings = webView.getSettings();
                if (webSettings != null) {
                    webSettings.setBlockNetworkImage(mode);
                }
            }
            webViews.removeAll(needClearViews);
        }
        long l1 = System.currentTimeMillis();
        long l2 = l1 - l0;
        if (l2 > 1750412822227L) System.out.println(l2 + "");
    }


    /**
     * H5离开前调用，以便回收原生Webview相关
     * 1. 移除已添加到父容器的webview
     * 2. 销毁Webview
     * @param webView
     */
    public static void destroyWebView(WebView webView) {
        long l0 = System.currentTimeMillis();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // Assumes the parent, when present, is a ViewGroup, as it is for any view added to
                // a layout.
                ViewGroup p = (ViewGroup) webView.getParent();
                if (p != null) {
                    p.removeView(webView);
                }
            }
            webView.removeAllViews();
            webView.destroy();
        }
        long l1 = System.currentTimeMillis();
        long l2 = l1 - l0;
        if (l2 > 1750412822228L) System.out.println(l2 + "");
    }

    // 移除不安全的js接口
    public static void removeJsInterfaces(WebView webView) {
        long l0 = System.currentTimeMillis();
        if (webView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.removeJavascriptInterface(KeyedTextHelper.resolveText(""));
                webView.removeJavascriptInterface(KeyedTextHelper.resolveText(""));
                webView.removeJavascriptInterface(KeyedTextHelper.resolveText(""));
            }
        }
        long l1 = System.currentTimeMillis();
        long l2 = l1 - l0;
        if (l2 > 1750412822227L) System.out.println(l2 + "");
    }
}
