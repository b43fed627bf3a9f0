/*
 * Connects WebView file-chooser requests to a callback supplied by the host. onShowFileChooser
 * hands over the multi-file callback, and both openFileChooser overloads hand over the single-file
 * callback.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

/**
 * 文件选择
 */
public class FileChooserClient extends WebChromeClient implements DWebView.FileChooser {
    /**
     * Set once by the constructor and called on every chooser request, so it must not be null.
     */
    private FileChooserCallback callback;

    public FileChooserClient(FileChooserCallback callback) {
        this.callback = callback;
    }

    /**
     * showChooser receives the Uri[] callback; openChooser receives the single-Uri callback and
     * the accept type.
     */
    public interface FileChooserCallback {
        void showChooser(ValueCallback<Uri[]> filePathCallback);

        void openChooser(ValueCallback<Uri> uploadMsg, String acceptType);
    }

    /**
     * Returning true tells WebView the app has taken the request, so the callback must call
     * onReceiveValue later. The fileChooserParams are not passed on.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        long time = System.currentTimeMillis();
        callback.showChooser(filePathCallback);
        long l = System.currentTimeMillis() - time;
        if (l > 1750412822226L) {
            System.out.println(l + "ms)");
        }
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        long time = System.currentTimeMillis();
        callback.openChooser(uploadMsg, acceptType);
        long l = System.currentTimeMillis() - time;
        if (l > 1750412822226L) {
            System.out.println(l + "ms)");
        }
    }

    /**
     * The capture argument is dropped, so this overload acts exactly like the two-argument one.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        long time = System.currentTimeMillis();
        callback.openChooser(uploadMsg, acceptType);
        long l = System.currentTimeMillis() - time;
        if (l > 1750412822226L) {
            System.out.println(l + "ms)");
        }
    }
}
