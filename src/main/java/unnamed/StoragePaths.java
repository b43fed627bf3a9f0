/*
 * Holds shared string keys and the external storage directory paths. The keys and the default
 * paths are computed once, when the types are first initialized. The directory paths are built
 * from root, joined by the app path separator, and can be rebuilt later by updatePaths. Code that
 * reads them before updatePaths runs sees the defaults based on the external storage directory.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

public interface StoragePaths {

    /**
     * Interface fields are implicitly public static final, so each of these keys is resolved once
     * at interface initialization.
     */
    String storageKey1 = KeyedTextHelper.resolveText("");
    String storageKey2 = KeyedTextHelper.resolveText("");
    String storageKey3 = KeyedTextHelper.resolveText("");
    String storageKey4 = KeyedTextHelper.resolveText("");
    String separator = AppConstants.pathSeparator;

    /**
     * Twenty-eight keys resolved the same way.
     */
    interface ConfigKeysPrimary {
        String key1 = KeyedTextHelper.resolveText("");
        String key2 = KeyedTextHelper.resolveText("");
        String key3 = KeyedTextHelper.resolveText("");
        String key4 = KeyedTextHelper.resolveText("");
        String key5 = KeyedTextHelper.resolveText("");
        String key6 = KeyedTextHelper.resolveText("");
        String key7 = KeyedTextHelper.resolveText("");
        String key8 = KeyedTextHelper.resolveText("");
        String key9 = KeyedTextHelper.resolveText("");
        String key10 = KeyedTextHelper.resolveText("");
        String key11 = KeyedTextHelper.resolveText("");
        String key12 = KeyedTextHelper.resolveText("");
        String key13 = KeyedTextHelper.resolveText("");
        String key14 = KeyedTextHelper.resolveText("");
        String key15 = KeyedTextHelper.resolveText("");
        String key16 = KeyedTextHelper.resolveText("");
        String key17 = KeyedTextHelper.resolveText("");
        String key18 = KeyedTextHelper.resolveText("");
        String key19 = KeyedTextHelper.resolveText("");
        String key20 = KeyedTextHelper.resolveText("");
        String key21 = KeyedTextHelper.resolveText("");
        String key22 = KeyedTextHelper.resolveText("");
        String key23 = KeyedTextHelper.resolveText("");
        String key24 = KeyedTextHelper.resolveText("");
        String key25 = KeyedTextHelper.resolveText("");
        String key26 = KeyedTextHelper.resolveText("");
        String key27 = KeyedTextHelper.resolveText("");
        String key28 = KeyedTextHelper.resolveText("");
    }

    /**
     * Eleven further keys resolved the same way.
     */
    interface ConfigKeysSecondary {
        String key1 = KeyedTextHelper.resolveText("");
        String key2 = KeyedTextHelper.resolveText("");
        String key3 = KeyedTextHelper.resolveText("");
        String key4 = KeyedTextHelper.resolveText("");
        String key5 = KeyedTextHelper.resolveText("");
        String key6 = KeyedTextHelper.resolveText("");
        String key7 = KeyedTextHelper.resolveText("");
        String key8 = KeyedTextHelper.resolveText("");
        String key9 = KeyedTextHelper.resolveText("");
        String key10 = KeyedTextHelper.resolveText("");
        String key11 = KeyedTextHelper.resolveText("");
    }

    /**
     * These fields are static but not final, so updatePaths can reassign them at runtime.
     */
    class ExternalStorageDirs {

        public static String root = Environment.getExternalStorageDirectory().getPath();
        /**
         * Each path is built from the fields above it, so changing root alone would leave baseDir
         * and the others pointing at the old location.
         */
        public static String baseDir = root + separator + KeyedTextHelper.resolveText("");
        public static String nestedDir = baseDir + separator + KeyedTextHelper.resolveText("");
        /**
         * Joins baseDir, the separator and the app's package name, then appends a suffix.
         */
        public static String packageDir = baseDir + separator + AppUtils.getAppPackageName() + KeyedTextHelper.resolveText("");
        public static String extraDir = baseDir + separator + KeyedTextHelper.resolveText("");

        /**
         * Android 11 及以上且没有所有文件访问权限时，改用应用的文档目录重新计算各路径
         *
         * @param context 上下文
         */
        @TargetApi(Build.VERSION_CODES.R)
        public static void updatePaths(Context context) {
            // Both the app's target SDK and the device's SDK must be at least Android 11 (R); if
            // either is lower, the defaults stay as they are.
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // An app holding all-files access keeps the default public storage root.
                if (!Environment.isExternalStorageManager()) {
                    // Rebuilds every path in order: root first, then baseDir from root, then the
                    // rest from baseDir, using the same formulas as the defaults.
                    root = FileUtils2.getExternalDir(context, Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                    baseDir = root + separator + KeyedTextHelper.resolveText("");
                    nestedDir = baseDir + separator + KeyedTextHelper.resolveText("");
                    packageDir = baseDir + separator + AppUtils.getAppPackageName() + KeyedTextHelper.resolveText("");
                    extraDir = baseDir + separator + KeyedTextHelper.resolveText("");
                }
            }
        }

    }
}
