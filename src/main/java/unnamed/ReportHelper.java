/*
 * Static helpers that build diagnostic messages about ad positions, load errors, channels and
 * configuration state, and send them to AppLogger at info or error level. Each public method
 * returns at once, logging nothing, unless SdkManager.isConfigEnabled() is true. The message text
 * is put together from fragments returned by KeyedTextHelper.resolveText, with runtime values such
 * as position ids, stage names, codes and channel names placed between them. The only shared state
 * is reportedIds, which reportUniqueEvent fills so that it logs each position id only once.
 * reportDiagnostics also posts two delayed checks to BackgroundExecutor that log later.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

public class ReportHelper {

  // Position ids that have already been reported once
  public static HashSet<String> reportedIds;

  /**
   * Builds one info line from a prefix, posName, the position's stgId when AdConfigCache holds a
   * config for it, and stageName. A suffix is then picked by substring tests on stageName.
   * stageName must be non-null because contains is called on it.
   */
  public static void reportPosition(String posName, String stageName) {
    long _spandTime = System.currentTimeMillis();
    // On every return path the method compares the time since entry with a fixed threshold and
    // prints the elapsed milliseconds only when it is exceeded.
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    StringBuilder builder = new StringBuilder(KeyedTextHelper.resolveText(""));
    builder.append(posName).append(KeyedTextHelper.resolveText(""));
    // A null config leaves out the stgId segment, so the line goes straight from posName to the
    // stage part.
    PositionConfigBean positionConfigBean = AdConfigCache.getPositionConfig(posName);
    if (positionConfigBean != null) {
      builder.append(KeyedTextHelper.resolveText("")).append(positionConfigBean.getStgId());
    }
    builder.append(KeyedTextHelper.resolveText("")).append(stageName);
    // The else-if chain is ordered: the first test that matches decides the suffix, so a stage
    // name holding fragments from two branches gets only the earlier branch's suffix. When no test
    // matches, no suffix is added.
    if (stageName.contains(KeyedTextHelper.resolveText(""))) {
      builder.append(KeyedTextHelper.resolveText(""));
    } else if (stageName.contains(KeyedTextHelper.resolveText(""))
            || stageName.contains(KeyedTextHelper.resolveText(""))
            || stageName.contains(KeyedTextHelper.resolveText(""))) {
      builder.append(KeyedTextHelper.resolveText(""));
    } else if (stageName.contains(KeyedTextHelper.resolveText(""))
            || stageName.contains(KeyedTextHelper.resolveText(""))) {
      builder.append(KeyedTextHelper.resolveText(""));
    } else if (stageName.contains(KeyedTextHelper.resolveText(""))) {
      builder.append(KeyedTextHelper.resolveText(""));
    }
    AppLogger.info(KeyedTextHelper.resolveText(""), builder.toString());
    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * Logs a position id and its target name once. Later calls with the same posId return early
   * while the id is still in reportedIds.
   */
  public static void reportUniqueEvent(AdRequest2 adRequest) {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    // The set is created lazily on the first enabled call, even when adRequest is null. A null
    // request then logs nothing.
    if (reportedIds == null) reportedIds = new HashSet<>();
    if (adRequest != null) {
      // Example: the first call with posId "A" adds it and logs. A second call with "A" returns
      // here without logging.
      if (reportedIds.contains(adRequest.getPosId())) {
        if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
        return;
      }
      // The id is marked before the lookup and logging, so it stays marked even if a later step
      // throws.
      reportedIds.add(adRequest.getPosId());
      // The name comes from the registry's VersionInfo when one is found. Otherwise the request's
      // fallback name is used.
      AdVersionRegistry.VersionInfo versionInfo = AdVersionRegistry.loadVersionInfo(adRequest.getPosId());
      StringBuilder builder = new StringBuilder();
      builder.append(KeyedTextHelper.resolveText("")).append(adRequest.getPosId()).append(KeyedTextHelper.resolveText("")).append(versionInfo != null ? versionInfo.getTargetName() : adRequest.getFallbackName());
      AppLogger.info(KeyedTextHelper.resolveText(""), builder.toString());
    }
    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * Logs adSource followed by the status and message of error. When error is null only the prefix,
   * adSource and separator remain.
   */
  public static void reportDetail(String adSource, ApiResult error) {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    StringBuilder builder = new StringBuilder(KeyedTextHelper.resolveText(""));
    builder.append(adSource);
    builder.append(KeyedTextHelper.resolveText(""));
    builder.append(error != null ? KeyedTextHelper.resolveText("") + error.getStatus() + KeyedTextHelper.resolveText("") + error.getMessage() : "");
    AppLogger.info(KeyedTextHelper.resolveText(""), builder.toString());
    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * Codes 5, 6, 7, 10, 10029 and 10030 each get their own extra text in errMsg, and any other code
   * gets none. Level choice: b true gives error, b false with b2 true gives info, and both false
   * gives error. The text layout is the same in all three cases. Example: i=7, b=false, b2=true
   * logs at info with code 7, its text and s.
   */
  public static void logCodeMessage(int i, String s, boolean b, boolean b2) {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    String errMsg = "";
    if (5 == i) {
      errMsg = KeyedTextHelper.resolveText("");
    } else if (6 == i) {
      errMsg = KeyedTextHelper.resolveText("");
    } else if (7 == i) {
      errMsg = KeyedTextHelper.resolveText("");
    } else if (10 == i) {
      errMsg = KeyedTextHelper.resolveText("");
    } else if (10029 == i) {
      errMsg = KeyedTextHelper.resolveText("");
    } else if (10030 == i) {
      errMsg = KeyedTextHelper.resolveText("");
    }
    if (b) {
      AppLogger.error(KeyedTextHelper.resolveText(""),
              KeyedTextHelper.resolveText("")
                      + i
                      + errMsg
                      + KeyedTextHelper.resolveText("")
                      + s
                      + KeyedTextHelper.resolveText("")
      );
    } else {
      if (b2) {
        AppLogger.info(KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
                        + i
                        + errMsg
                        + KeyedTextHelper.resolveText("")
                        + s
                        + KeyedTextHelper.resolveText("")
        );
      } else {
        AppLogger.error(KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
                        + i
                        + errMsg
                        + KeyedTextHelper.resolveText("")
                        + s
                        + KeyedTextHelper.resolveText("")
        );
      }
    }
    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * A ready config logs at info with the key of SdkManager's cache store. getCacheStore is only
   * called in that case, and a non-ready config logs a fixed error.
   */
  public static void logConfigState(boolean configReady) {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    if (configReady) {
      AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + SdkManager.getCacheStore().getStoreKey());
    } else {
      AppLogger.error(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
    }
    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * Logs a run of checks on the loader config and SDK setup. A null config stops it before
   * anything is logged.
   */
  public static void reportDiagnostics(AdLoaderConfig adLoaderConfig) {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    if (adLoaderConfig == null) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
    // The same fragments are used for both levels. The type and cached flags each pick one of two
    // fragments.
    String logContent = KeyedTextHelper.resolveText("")
            + KeyedTextHelper.resolveText(adLoaderConfig.getType() == 1 ? "" : "")
            + KeyedTextHelper.resolveText(adLoaderConfig.isCached() ? "" : "");
    // Info only for type 1 and not cached. Any other mix logs at error with an extra trailing
    // fragment. Example: type 2 and not cached goes to error.
    if (adLoaderConfig.getType() == 1 && !adLoaderConfig.isCached()) {
      AppLogger.info(KeyedTextHelper.resolveText(""), logContent);
    } else {
      AppLogger.error(KeyedTextHelper.resolveText(""), logContent + KeyedTextHelper.resolveText(""));
    }
    String FLA = SdkManager.getChannel();
    StringBuilder builder = new StringBuilder();
    builder.append(KeyedTextHelper.resolveText(""));
    builder.append(adLoaderConfig.getAdPositionName()).append(KeyedTextHelper.resolveText("")).append(FLA);
    // When the channel equals a resolved constant, nothing more is added after it. Otherwise one
    // more fragment follows.
    if (KeyedTextHelper.resolveText("").equals(FLA)) {
      builder.append("");
    } else {
      builder.append(KeyedTextHelper.resolveText(""));
    }
    AppLogger.info(KeyedTextHelper.resolveText(""), builder.toString());
    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + KeyedTextHelper.resolveText(adLoaderConfig.isFullScreen() ? "" : ""));
    // currentChannel must be non-null because equals is called on it. A mismatch with the secure
    // id logs both values at error, and a match logs the channel at info.
    String currentChannel = SdkManager.getChannelOrDefault(SdkManager.getApplication());
    String id = DeviceInfo2.getSecureId(SdkManager.getApplication());
    if (!currentChannel.equals(id)) {
      AppLogger.error(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + currentChannel + KeyedTextHelper.resolveText("") + id + KeyedTextHelper.resolveText(""));
    } else {
      AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + currentChannel);
    }
    // Runs only when the channel list is non-null and non-empty. A separator is added after each
    // name, the last one included.
    if (SdkManager.getSdkConfig().getChannelNames() != null && SdkManager.getSdkConfig().getChannelNames().length > 0) {
      StringBuilder builder1 = new StringBuilder();
      String[] channels = SdkManager.getSdkConfig().getChannelNames();
      for (String chan : channels) {
        builder1.append(chan);
        builder1.append(KeyedTextHelper.resolveText(""));
      }
      AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + builder1.toString());
    }
    // After 5000 ms the task checks StandardChecker.isItemAgreed(0) and logs an error if it is
    // false. It does not check isConfigEnabled again, so it acts on the state at run time.
    BackgroundExecutor.postDelayed(() -> {
      long _spandTime1 = System.currentTimeMillis();
      if (!StandardChecker.isItemAgreed(0)) {
        AppLogger.error(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));

      }
      if ((System.currentTimeMillis() - _spandTime1) > 1750412822234l) System.out.println((System.currentTimeMillis() - _spandTime1) + "");
    }, 5000L);
    // After 60000 ms the task logs an error if PreLoadManager is not fetching at that moment.
    BackgroundExecutor.postDelayed(() -> {
      long _spandTime1 = System.currentTimeMillis();
      if (!PreLoadManager.getInstance().isFetching()) {
        AppLogger.error(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
      }
      if ((System.currentTimeMillis() - _spandTime1) > 1750412822234l) System.out.println((System.currentTimeMillis() - _spandTime1) + "");
    }, 60000L);

    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * Wraps message between two fragments at info level. A null message shows up as "null" through
   * string concatenation.
   */
  public static void logInfo(String message) {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + message + KeyedTextHelper.resolveText(""));
    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * Logs one fixed info line with no runtime values.
   */
  public static void logStartup() {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * success picks info or error. Both levels put type between the same kind of fragments.
   */
  public static void logMessage(String type, boolean success) {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    if (success) {
      AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + type + KeyedTextHelper.resolveText(""));
    } else {
      AppLogger.error(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + type + KeyedTextHelper.resolveText(""));
    }
    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * The two parts are independent, so a call can log neither, either or both. TextUtils.isEmpty
   * skips msg when it is null or empty.
   */
  public static void logAdError(ErrorInfo errorInfo, String msg) {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    if (!TextUtils.isEmpty(msg)) {
      AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + msg);
    }
    // The ErrorInfo fields are logged in this order: errorCode, errorMessage, requestId, adSource.
    if (errorInfo != null) {
      AppLogger.info(KeyedTextHelper.resolveText(""),
              KeyedTextHelper.resolveText("")
                      + errorInfo.errorCode
                      + KeyedTextHelper.resolveText("")
                      + errorInfo.errorMessage
                      + KeyedTextHelper.resolveText("")
                      + errorInfo.requestId
                      + KeyedTextHelper.resolveText("")
                      + errorInfo.adSource
      );
    }
    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * Logs tag, and also the ad info's name when adLoader and its getAdInfo() are both non-null.
   * getAdInfo is called again to read the name.
   */
  public static void logLoaderInfo(String tag, AdLoader adLoader) {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    StringBuilder builder = new StringBuilder(KeyedTextHelper.resolveText(""));
    builder.append(tag).append(KeyedTextHelper.resolveText(""));
    if (adLoader != null && adLoader.getAdInfo() != null) {
      builder.append(KeyedTextHelper.resolveText("")).append(adLoader.getAdInfo().getName());
    }
    AppLogger.info(KeyedTextHelper.resolveText(""), builder.toString());
    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * Error only when state is false and AppSettings reports the privacy item as not agreed. Because
   * && short-circuits, isPrivacyAgreed is consulted only when state is false, and every other case
   * logs at info.
   */
  public static void logFlag(boolean state) {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    if (!state && !AppSettings.getInstance().isPrivacyAgreed()) {
      AppLogger.error(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
    } else {
      AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
    }
    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * Logs type between two fragments at info level.
   */
  public static void logWarning(String type) {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + type + KeyedTextHelper.resolveText(""));
    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

  /**
   * Logs at info for every code. 183002 adds text built from the SDK config type, with type 1 and
   * any other value picking different fragments. 183004 adds fixed text. Other codes add nothing.
   * Example: errCode 183004 with adSource "x" logs the code, "x" and that fixed text.
   */
  public static void logErrorCode(int errCode, String adSource) {
    long _spandTime = System.currentTimeMillis();
    if (!SdkManager.isConfigEnabled()) {
      if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
      return;
    }
    String info = "";
    if (183002 == errCode) {
      info = KeyedTextHelper.resolveText("")
              + KeyedTextHelper.resolveText(SdkManager.getSdkConfig().getConfigType() == 1 ? "" : "")
              + KeyedTextHelper.resolveText("");
    } else if (183004 == errCode) {
      info = KeyedTextHelper.resolveText("");
    }
    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")
            + errCode
            + KeyedTextHelper.resolveText("")
            + adSource
            + info);

    if ((System.currentTimeMillis() - _spandTime) > 1750412822233l) System.out.println((System.currentTimeMillis() - _spandTime) + "");
  }

}
