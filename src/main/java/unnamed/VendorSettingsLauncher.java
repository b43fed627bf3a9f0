/*
 * Opens a settings screen for this app by matching the lowercased Build.MANUFACTURER against a
 * series of resolved strings and picking an Intent builder for the first match. Each vendor
 * builder tries one or more explicit components and keeps the first that canResolve finds through
 * PackageManager. If none resolves, it returns appDetailsIntent, which carries this package name
 * in its data URI. startSettingsForResult launches the chosen Intent for a result and retries with
 * appDetailsIntent if that launch throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class VendorSettingsLauncher {
    /**
     * Computed once at class load, and toLowerCase uses the default locale.
     */
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();

    /**
     * Intent whose data is an opaque URI built from a resolved scheme and this package name. Every
     * vendor builder falls back to it.
     */
    private static Intent appDetailsIntent(Context context) {
        Intent intent = new Intent(KeyedTextHelper.resolveText(""));
        Uri uri = Uri.fromParts(KeyedTextHelper.resolveText(""), context.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }

    /**
     * Branches are tested in order and the first manufacturer substring match wins. A manufacturer
     * that matches none goes straight to appDetailsIntent.
     */
    public static void startSettingsForResult(Context context, int requestCode) {
        Intent intent;
        if (manufacturer.contains(KeyedTextHelper.resolveText(""))) {
            intent = classIntent(context);
        } else if (manufacturer.contains(KeyedTextHelper.resolveText(""))) {
            intent = packageIntent(context);
        } else if (manufacturer.contains(KeyedTextHelper.resolveText(""))) {
            intent = extraClassIntent(context);
        } else if (manufacturer.contains(KeyedTextHelper.resolveText(""))) {
            intent = extraComponentIntent(context);
        } else if (manufacturer.contains(KeyedTextHelper.resolveText(""))) {
            intent = componentIntent(context);
        } else {
            intent = appDetailsIntent(context);
        }

        try {
            // Only an Activity is launched from here, so any other Context makes this method do
            // nothing. requestCode is returned to that Activity's onActivityResult.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            // This is reached only after the instanceof check passed, so the cast targets an
            // Activity. An exception from this second launch is not caught.
            Intent fallback = appDetailsIntent(context);
            ((Activity) context).startActivityForResult(fallback, requestCode);
        }
    }

    /**
     * Action plus a package-name extra, aimed at one explicit component.
     */
    private static Intent componentIntent(Context context) {
        Intent intent = new Intent(KeyedTextHelper.resolveText(""));
        intent.putExtra(KeyedTextHelper.resolveText(""), context.getPackageName());
        intent.setClassName(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        if (canResolve(context, intent)) {
            return intent;
        }
        return appDetailsIntent(context);
    }

    /**
     * First tries the action and extra as an implicit Intent, then pins it to two explicit
     * components in turn. setClassName replaces the previous component, while the extra stays
     * attached.
     */
    private static Intent packageIntent(Context context) {
        Intent intent = new Intent(KeyedTextHelper.resolveText(""));
        intent.putExtra(KeyedTextHelper.resolveText(""), context.getPackageName());
        if (canResolve(context, intent)) {
            return intent;
        }
        intent.setClassName(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        if (canResolve(context, intent)) {
            return intent;
        }
        intent.setClassName(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        if (canResolve(context, intent)) {
            return intent;
        }
        return appDetailsIntent(context);
    }

    /**
     * A bare explicit component with no action or extras.
     */
    private static Intent classIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        if (canResolve(context, intent)) {
            return intent;
        }
        return appDetailsIntent(context);
    }

    /**
     * Two candidate components tried in turn, each carrying the package-name extra.
     */
    private static Intent extraComponentIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra(KeyedTextHelper.resolveText(""), context.getPackageName());
        intent.setClassName(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        if (canResolve(context, intent)) {
            return intent;
        }
        intent.setClassName(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        if (canResolve(context, intent)) {
            return intent;
        }
        return appDetailsIntent(context);
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the category
     * startActivity adds to implicit Intents.
     */
    private static boolean canResolve(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Same two-step shape as extraComponentIntent, with different resolved names.
     */
    private static Intent extraClassIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra(KeyedTextHelper.resolveText(""), context.getPackageName());
        intent.setClassName(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        if (canResolve(context, intent)) {
            return intent;
        }
        intent.setClassName(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        if (canResolve(context, intent)) {
            return intent;
        }
        return appDetailsIntent(context);
    }

}
