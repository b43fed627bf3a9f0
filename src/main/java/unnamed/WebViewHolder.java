/*
 * Holds a WebView and its listener through weak references, alongside a strong Context, so the
 * holder itself does not keep the view or listener alive. release marks the holder destroyed and
 * drops all three references; after that, both getters return null. Before release, a getter can
 * also return null once its referent has been collected.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewHolder {
    private static final String NAME_KEY = KeyedTextHelper.resolveText("");
    public WeakReference<WebView> webViewRef;
    public Context context;
    /**
     * Set only by release, and nothing here resets it.
     */
    public boolean destroyed = false;
    public WeakReference<WebViewListener> listenerRef;

    public WebViewHolder(Context ctx, WebView webView, WebViewListener listener) {
        context = ctx;
        webViewRef = new WeakReference<>(webView);
        listenerRef = new WeakReference<>(listener);
    }

    public void release() {
        long start = System.currentTimeMillis();
        destroyed = true;
        if (webViewRef != null) {
            // Clearing and then nulling the reference makes getWebView return null even if the
            // view is still alive elsewhere.
            webViewRef.clear();
            webViewRef = null;
        }
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
        context = null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412825630L) System.out.println(elapsed + "");
    }

    public WebView getWebView() {
        long start = System.currentTimeMillis();
        WebView re = webViewRef != null ? webViewRef.get() : null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412825630L) System.out.println(elapsed + "");
        return re;
    }

    public WebViewListener getListener() {
        long start = System.currentTimeMillis();
        WebViewListener re = listenerRef != null ? listenerRef.get() : null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412825630L) System.out.println(elapsed + "");
        return re;
    }
}
