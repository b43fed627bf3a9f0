/*
 * Loads preset ad position strategies from a protobuf file, converts them into AdConfig3 position
 * models, and logs how loading went. loadPresets drives the flow: readAsset fetches the bytes,
 * parseStrategies builds the list, and reportPresetState logs one of three outcomes. When config
 * is enabled, the parsed list is also handed to a background task. That task writes it as JSON
 * into a cache file through PresetCache, or deletes that file when there are no positions.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PresetStrategyLoader {
    /**
     * Appended to the app key to form the asset name read by loadPresets.
     */
    public static final String presetFileName = KeyedTextHelper.resolveText(""); // 使用pb文件

    /**
     * Three outcomes: isPreload logs at info level with no error; hasConfig alone warns at level 1
     * and prepares an error; neither warns at level 2 with an error. loadPresets passes (true,
     * true) for parsed positions, (true, false) for bytes that did not parse, and (false, false)
     * for no bytes.
     */
    public static void reportPresetState(boolean hasConfig, boolean isPreload) {
        String info, error = null;
        boolean parsed = false;
        int level = 1;
        if (isPreload) {
            level = 1;
            parsed = true;
            info = KeyedTextHelper.resolveText("");
        } else if (hasConfig) {
            level = 1;
            info = KeyedTextHelper.resolveText("");
            error = KeyedTextHelper.resolveText("");
        } else {
            info = KeyedTextHelper.resolveText("");
            error = KeyedTextHelper.resolveText("");
            level = 2;
        }
        // The common prefix is prepended after the branch, so every outcome carries it.
        info = KeyedTextHelper.resolveText("") + info;
        if (parsed) {
            AppLogger.info(logTag, info);
        } else {
            AppLogger.warnLevel(logTag, info, level);
        }
        // The error line is emitted only with config enabled, and never for the preload case,
        // which leaves error null.
        if (SdkManager.isConfigEnabled() && !TextUtils.isEmpty(error)) {
            AppLogger.error(null, error);
        }
    }

    private static final boolean debug = false;
    private static final String logTag = KeyedTextHelper.resolveText("");

    /**
     * 加载预设策略
     */
    @NonNull
    public AdConfig3 loadPresets(Context context) {
        // A fresh config is built on each call, so nothing is shared between loads.
        final AdConfig3 preset = new AdConfig3();
        // readAsset returns null when neither the asset nor the fallback file can be opened.
        byte[] data = readAsset(SdkManager.getAppKey() + presetFileName);
        boolean hasData = data != null && data.length > 0;
        if (hasData) {
            // parseStrategies returns null on parse failure or zero entries, so positions can be
            // null even when bytes exist.
            preset.positions = parseStrategies(data);
        } else {
            preset.positions = null;
        }
        // preload means bytes were read, while enabled means they parsed into at least one
        // position; e.g. corrupt bytes give preload true and enabled false.
        preset.preload = hasData;
        preset.enabled = preset.positions != null;
        if (preset.positions == null) {
            if (!hasData) {
                // 错误
                reportPresetState(false, false);
            } else {
                // 仅有预加载数据，没有真实数据
                reportPresetState(true, false);
            }
        } else {
            reportPresetState(true, true);
        }
        if (SdkManager.isConfigEnabled()) {
            // Caching runs off the caller's thread and only with config enabled; the lambda keeps
            // the same preset whose positions list was just returned.
            BackgroundExecutor.execute(() -> preloadPresets(preset));
        }
        return preset;
    }

    private void preloadPresets(AdConfig3 preset) {
        cacheStrategies(preset.positions);
    }

    @WorkerThread
    private void cacheStrategies(List<AdConfig3.AdPosition> preset) {
        // 写入配置文件
        if (preset != null && preset.size() > 0) {
            // The callback runs synchronously after the write and only logs whether the file
            // exists.
            PresetCache.save(preset, (ResultCallback<File>) file -> {
                if (!file.exists()) {
                    AppLogger.debug(logTag, KeyedTextHelper.resolveText(""));
                } else {
                    AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + file.getAbsoluteFile());
                }
            });
        } else {
            // A null or empty list removes any earlier cache file, so a stale strategy set is not
            // left behind.
            PresetCache.clear();
        }
    }

    // 将预设策略数据转换为模型
    private List<AdConfig3.AdPosition> parseStrategies(byte[] data) {
        List<AdConfig3.AdPosition> adStrategyList = new ArrayList<>();

        AdPresetStrategyProto.PresetStrategyData presetStrategyData = null;
        try {
            // Parse errors are printed and swallowed, leaving presetStrategyData null.
            presetStrategyData = AdPresetStrategyProto.PresetStrategyData.parseFrom(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (presetStrategyData == null || presetStrategyData.getDataCount() == 0) {
            // Null rather than an empty list, so loadPresets marks the preset as not enabled.
            return null;
        }
        for (int i = 0, len = presetStrategyData.getDataCount(); i < len; i++) {
            final AdConfig3.AdPosition presetStrategy = new AdConfig3.AdPosition();

            AdPresetStrategyProto.PersetStrategy presetStrategy2 = presetStrategyData.getData(i);
            // The converter's result may be null, so the type name below is set only when a config
            // object exists.
            presetStrategy.config = PositionConfigConverter.convert(presetStrategy2.getAdConfig());
            // Tags hold the position id list from the proto entry.
            presetStrategy.tags = presetStrategy2.getAdPositionIdListList();
            presetStrategy.positionType = presetStrategy2.getAdPositionType();// 类型
            if (presetStrategy.config != null)
                presetStrategy.config.setAdPositionTypeName(presetStrategy2.getAdPositionTypeName());// 类型
            adStrategyList.add(presetStrategy);
        }
        return adStrategyList;
    }

    private static void logPreset(AdConfig3.AdPosition presetStrategy) {
        AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + presetStrategy);
    }

    private byte[] readAsset(String filename) {
        InputStream inputStream = null;
        try {
            // A missing asset is not an error here; inputStream stays null and the fallback below
            // is tried.
            inputStream = Utils.getApp().getAssets().open(filename);
        } catch (IOException e) {
        }
        // The fallback reads the same file name from the external cache directory, and only when
        // config is enabled.
        if (SdkManager.isConfigEnabled() && inputStream == null) {
            try {
                String absolutePath = SdkManager.getApplication().getExternalCacheDir() + KeyedTextHelper.resolveText("") + filename;
                AppLogger.infoLevel(logTag, KeyedTextHelper.resolveText("") + absolutePath, 2);
                inputStream = new FileInputStream(absolutePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            // Reads the whole stream into memory and returns its bytes.
            return ConvertUtils.input2OutputStream(inputStream).toByteArray();
        }
        return null;
    }

    /**
     * 策略缓存文件的读写
     */
    public static final class PresetCache {
        /**
         * Computed once at class initialisation from the app key, so every save and clear uses the
         * same file.
         */
        public static final String fileName = SdkManager.getAppKey() + KeyedTextHelper.resolveText("");

        private static final String tag = KeyedTextHelper.resolveText("");

        private PresetCache() {
        }

        /**
         * Untyped parameters are passed straight on to the typed writer.
         */
        public static void save(List list, ResultCallback callback) {
            // 写入缓存文件
            writeToFile(list, callback);
        }

        // 将策略数据写入缓存文件中
        private static void writeToFile(List<AdConfig3.AdPosition> data, ResultCallback<File> callback) {
            File cacheFile;
            File cacheDir = getCacheDir();
            if (!cacheDir.exists()) {
                // Creates the cache directory on first use so the write below has a parent.
                cacheDir.mkdirs();
            }
            cacheFile = resolveFile(cacheDir, fileName);
            // The list is serialised to JSON and overwrites any earlier contents.
            FileIOUtils.writeFileFromString(cacheFile, JSON.toJSONString(data));
            callback.onResult(cacheFile);
        }

        private static File getCacheDir() {
            return SdkManager.getApplication().getExternalCacheDir();
        }

        private static void deleteFile() {
            File cacheFile = resolveFile(getCacheDir(), fileName);
            // Deletes only an existing, writable file; otherwise clear does nothing.
            if (cacheFile.exists() && cacheFile.canWrite()) {
                cacheFile.delete();
            }
        }

        public static void clear() {
            deleteFile();
        }

        private static File resolveFile(File dir, String fileName) {
            return new File(dir, fileName);
        }
    }

}
