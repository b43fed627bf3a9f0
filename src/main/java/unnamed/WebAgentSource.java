package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Where a debug build finds a device id saved under a name ({@link DeviceInfo2}): the system settings,
 * then the shared external storage, then the app's own files. A name with nothing saved gives null.
 */
public final class WebAgentSource {
    private WebAgentSource() {
    }

    public static String getPrimarySource(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return Settings.System.getString(context.getContentResolver(), name);
    }

    public static String getSecondarySource(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return FileUtils2.loadExternalText(context, name);
    }

    public static String getFallbackSource(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(context.getFilesDir(), name);
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
