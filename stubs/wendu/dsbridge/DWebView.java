// Stand-in for dsbridge (wendu.dsbridge, not served): a WebView that also runs a script given alone,
// and the file-chooser hooks of old WebViews that a chrome client may implement.
package wendu.dsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class DWebView extends WebView {
    public interface FileChooser {
        void openFileChooser(ValueCallback valueCallback, String acceptType);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }

    public DWebView(Context context) { super(context); }

    public DWebView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** runs the script in the page, on the main thread, ignoring its result */
    public void evaluateJavascript(String script) {
        post(() -> evaluateJavascript(script, null));
    }
}
