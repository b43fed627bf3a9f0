/*
 * Shows the ad SDK's open-or-install app dialog and turns its outcome into AppActionHandler
 * callbacks plus reported events. The dialog call's return code is kept in the static
 * dialogResult, which the button callbacks read later to pick the type: 1 means INSTALL and any
 * other value means OPEN. A button value of 1 confirms that type and any other button cancels it.
 * Each button path reports the type code together with 0 for confirm or 1 for cancel, while the
 * dialog call itself reports -100 as the second value.
 */
package unnamed;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.apk.GdtApkType;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallLauncher {

    // Result of the last open/install dialog request; -100 until one was shown
    private static int dialogResult = -100;

    public static void showInstallOrOpenDialog(final AppActionHandler AppActionHandler) {
        long startTime = System.currentTimeMillis();
        int result = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
            @Override
            public void onButtonClick(int button) {
                long startTime = System.currentTimeMillis();

                if (button == 1) {
                    install(AppActionHandler);
                } else {
                    open(AppActionHandler);
                }

                long usedTime = System.currentTimeMillis() - startTime;

                if (usedTime > 1750412822573L) {
                    System.out.println(usedTime + "");
                }

            }
        });

        dialogResult = result;
        // Only codes 0, 1 and 2 are handled. Code 0 cancels at once with NO_APP, and any other
        // code reports nothing. For example, a return of 2 reports (2, -100); a later click on
        // button 1 then calls onConfirm(OPEN) and reports (2, 0).
        switch (result) {
            case 0:
                AppActionHandler.onCancel(GdtApkType.Type.NO_APP);
                reportChoice(0, -100);
                break;
            case 1:
                reportChoice(1, -100);
                break;
            case 2:
                reportChoice(2, -100);
                break;
        }
        long usedTime = System.currentTimeMillis() - startTime;

        if (usedTime > 1750412822573L) {
            System.out.println(usedTime + "");
        }

    }

    /**
     * Puts both numbers into a JSON object under decoded keys and dispatches it as an event
     * through EventReporter4 for the application. A JSONException is only printed, so the caller
     * carries on.
     */
    private static void reportChoice(int choice, int result) {

        long startTime = System.currentTimeMillis();
        try {
            JSONObject props = new JSONObject();
            props.put(StringResource.decode(""), choice);
            props.put(StringResource.decode(""), result);
            EventReporter4.getInstance(SdkManager.getApplication()).dispatchEvent(StringResource.decode(""), props);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long usedTime = System.currentTimeMillis() - startTime;

        if (usedTime > 1750412822573L) {
            System.out.println(usedTime + "");
        }

    }

    public static void install(AppActionHandler AppActionHandler) {
        long startTime = System.currentTimeMillis();
        installOrOpen(AppActionHandler);
        long usedTime = System.currentTimeMillis() - startTime;

        if (usedTime > 1750412822573L) {
            System.out.println(usedTime + "");
        }
    }

    public static void open(AppActionHandler AppActionHandler) {
        long startTime = System.currentTimeMillis();
        openOrInstall(AppActionHandler);
        long usedTime = System.currentTimeMillis() - startTime;

        if (usedTime > 1750412822573L) {
            System.out.println(usedTime + "");
        }
    }

    private static void installOrOpen(AppActionHandler AppActionHandler) {

        long startTime = System.currentTimeMillis();
        // Reads the code stored after the dialog returned. A code of 2, or the initial -100 if no
        // dialog was shown, falls to OPEN.
        if (dialogResult == 1) {
            AppActionHandler.onConfirm(GdtApkType.Type.INSTALL);
            reportChoice(1, 0);
        } else {
            AppActionHandler.onConfirm(GdtApkType.Type.OPEN);
            reportChoice(2, 0);
        }
        long usedTime = System.currentTimeMillis() - startTime;

        if (usedTime > 1750412822573L) {
            System.out.println(usedTime + "");
        }
    }

    private static void openOrInstall(AppActionHandler appActionHandler) {

        long startTime = System.currentTimeMillis();
        if (dialogResult == 1) {
            appActionHandler.onCancel(GdtApkType.Type.INSTALL);
            reportChoice(1, 1);
        } else {
            appActionHandler.onCancel(GdtApkType.Type.OPEN);
            reportChoice(2, 1);
        }
        long usedTime = System.currentTimeMillis() - startTime;

        if (usedTime > 1750412822573L) {
            System.out.println(usedTime + "");
        }
    }
}
