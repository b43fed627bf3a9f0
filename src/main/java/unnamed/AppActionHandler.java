package unnamed;

import com.talratra.guang.adsource.gdtsource.apk.GdtApkType;

/** Told by InstallLauncher whether the user went on with installing or opening an ad's app, or not. */
public interface AppActionHandler {
    void onConfirm(GdtApkType.Type type);

    void onCancel(GdtApkType.Type type);
}
