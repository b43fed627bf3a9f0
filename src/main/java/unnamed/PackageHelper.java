/*
 * Static Android helpers for package lookups, launching activities from intents and finding the
 * current process name. Many lookups catch failures and return an empty string, zero, false or
 * null instead. Several launch paths go through startActivitySafely, so an intent that nothing can
 * handle becomes a false result. openFile takes its intent from getOpenFileIntent, and
 * openOwnPackageUri and openPackageUri try a first URI, then a fallback, launching only one that
 * resolves. getProcessName checks several sources in turn, and the only shared state is the cached
 * first-install time.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PackageHelper {
    /**
     * Open the file
     *
     * @param context 上下文
     * @param file    The file.
     * @return {@code true}:成功启动 {@code false}: 启动失败
     */
    public static boolean openFile(Context context, File file) {
        long current = System.currentTimeMillis();
        // The intent comes back even when the file cannot be used, just without data or a type, so
        // the launch below decides the result.
        Intent intent = getOpenFileIntent(context, file);
        // Launching from the application context is possible because getOpenFileIntent always adds
        // FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs to start an activity.
        boolean ret = startActivitySafely(context.getApplicationContext(), intent);
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return ret;
    }

    /**
     * Builds an intent whose action comes from KeyedTextHelper.resolveText. When the context is
     * null or the path is not an existing regular file, it returns the intent early with only its
     * flags set.
     */
    public static Intent getOpenFileIntent(Context context, File file) {
        long current = System.currentTimeMillis();
        Intent fileIntent = new Intent(KeyedTextHelper.resolveText(""));
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a content URI passed below;
        // FLAG_ACTIVITY_NEW_TASK permits starting it outside an Activity.
        fileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context == null || !file.exists() || !file.isFile()) {
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return fileIntent;
        }
        Uri uri;
        // A plain file URI is used on devices below Android N, or when this app targets below N.
        // Otherwise a content URI comes from FileProvider, and its authority (package name plus
        // resolved suffix) must match a provider declared for this app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + KeyedTextHelper.resolveText(""), file);
        }
        fileIntent.setDataAndType(uri, KeyedTextHelper.resolveText(""));
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return fileIntent;
    }

    /**
     * Use try catch to start activity safely
     *
     * @param context context
     * @param intent  intent
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        long current = System.currentTimeMillis();
        try {
            // Any Exception from the launch is printed and turned into false. That includes
            // ActivityNotFoundException when nothing handles the intent, and a null context, which
            // fails inside the try.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return false;
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return true;
    }

    /**
     * 判断固定地址的Intent是否有可处理的页面
     *
     * @param context context
     * @return 是否存在
     */
    public static boolean canResolvePresetUri(Context context) {
        long current = System.currentTimeMillis();
        Uri uri = Uri.parse(KeyedTextHelper.resolveText(""));
        Intent intent = new Intent(KeyedTextHelper.resolveText(""), uri);
        // resolveActivity only asks PackageManager whether some activity matches the action and
        // URI; nothing is started.
        boolean ret = intent.resolveActivity(context.getPackageManager()) != null;
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return ret;
    }

    /**
     * 获取应用程序 Label
     *
     * @param info :ApplicationInfo
     * @return Application's Label
     */
    public static String getAppLabel(Context context, ApplicationInfo info) {
        long current = System.currentTimeMillis();
        String appLabel = "";
        if (context == null || info == null) {
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return appLabel;
        }
        // loadLabel asks PackageManager for the app's display label. The null check keeps the
        // result an empty string rather than null.
        CharSequence charLable = info.loadLabel(context.getPackageManager());
        if (charLable != null) {
            appLabel = charLable.toString();
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return appLabel;
    }

    /**
     * 功能描述：是否安装了该包名的应用程序
     *
     * @param context     上下文对象
     * @param packageName 应用程序包名
     * @return true-已经安装该应用程序，反之返回false
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        long current = System.currentTimeMillis();
        boolean ret = false;
        if (context == null || packageName == null) {
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return ret;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks only for basic package info. An unknown package throws
            // NameNotFoundException, which the empty catch below turns into a false result.
            PackageInfo pack = pm.getPackageInfo(packageName, 0);
            if (pack != null) {
                ret = true;
            }
        } catch (Exception e) {
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return ret;
    }

    // 判断Activity是否Available
    public static boolean isActivityAvailable(Context context, ComponentName component) {
        long current = System.currentTimeMillis();
        if (context == null || component == null) {
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(component);
            // An intent carrying only a component matches just that activity, so a non-empty list
            // means PackageManager knows the component. Exceptions are printed and give false.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list != null && !list.isEmpty()) {
                long time = System.currentTimeMillis() - current;
                if (time > 1750412825694L) {
                    System.out.println(time + "");
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return false;
    }

    // 通过包名获得应用程序的图标
    public static Drawable getAppIconByPackage(Context context, String packageName) {
        long current = System.currentTimeMillis();
        Drawable drawable = null;
        if (context == null || packageName == null) {
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return drawable;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            // loadIcon decodes a drawable. OutOfMemoryError is caught separately because it is an
            // Error, not an Exception, and it yields null just like an unknown package.
            drawable = info.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // ignore
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return drawable;
    }

    /**
     * 返回当前程序名称
     */
    public static String getAppName(Context context) {
        long current = System.currentTimeMillis();
        String verName = "";
        try {
            // The utilcode library's AppUtils is tried first. If it throws or gives an empty or
            // null name, the step below loads this app's label from its own ApplicationInfo.
            verName = AppUtils.getAppName();
        } catch (Exception e) {
        }
        try {
            // If this fallback also fails, for example with a null context, the value from the
            // first step is returned unchanged and may be empty or null.
            if (TextUtils.isEmpty(verName)) {
                verName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception e) {
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return verName;
    }

    /**
     * 通过反射获取进程名
     */
    public static String getProcessNameByReflection() {
        long current = System.currentTimeMillis();
        String processName = null;
        try {
            // Both the class name and the method name come from KeyedTextHelper.resolveText. The
            // class is loaded through the Application class loader without being initialized (the
            // false argument), and the method is taken from its declared members.
            Method declaredMethod = Class.forName(KeyedTextHelper.resolveText(""),
                    false, Application.class.getClassLoader()).getDeclaredMethod(KeyedTextHelper.resolveText(""));
            declaredMethod.setAccessible(true);
            // Passing null as the receiver invokes the method statically. A result that is not a
            // String leaves processName null.
            Object result = declaredMethod.invoke(null);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e2) {
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return processName;
    }

    /**
     * Holds the install time once it has been read. Zero means it has not been read yet, so a
     * failed lookup is tried again on the next call.
     */
    private static long firstInstallTime = 0;

    /**
     * 获取APP的首次安装时间
     */
    public static long getFirstInstallTime(Context context) {
        long current = System.currentTimeMillis();
        // Served from the cache: if an earlier call stored, say, 1000, this call returns 1000
        // without asking PackageManager.
        if (firstInstallTime != 0) {
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return firstInstallTime;
        }
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        // A lookup failure is printed and leaves the cache at 0, which is also the return value.
        try {
            //获取指定包名基本信息
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            //输出安装时间+更新时间
            long first = info.firstInstallTime;
            long last = info.lastUpdateTime;
            // Both timestamps are logged with text from KeyedTextHelper.resolveText, but only the
            // first-install time is kept.
            Logger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + first + KeyedTextHelper.resolveText("") + last);
            firstInstallTime = first;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return firstInstallTime;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context, String packageName) {
        long current = System.currentTimeMillis();
        String versionName = "";
        try {
            // versionName may itself be null when the package declares none. Failures print the
            // stack trace and leave an empty string.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return versionName;
    }

    /**
     * Tries each source in order and returns the first usable name: the platform call on Android P
     * and later, a per-process file, the ActivityManager list, then reflection.
     */
    public static String getProcessName(Context context) {
        long current = System.currentTimeMillis();
        // Android P 以上可以直接获取到进程名称
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later this static call needs no context; an empty result moves on to
            // the file source.
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                long time = System.currentTimeMillis() - current;
                if (time > 1750412825694L) {
                    System.out.println(time + "");
                }
                return processName;
            }
        }

        // 通过读取文件系统中的文件获取
        try {
            // The file path is resolved text around this process's pid, and the first line,
            // trimmed, is taken as the name. An empty file makes readLine return null, so trim
            // throws, and the catch moves on to the next source.
            BufferedReader rdr = new BufferedReader(new FileReader(new File(KeyedTextHelper.resolveText("") + Process.myPid() + KeyedTextHelper.resolveText(""))));
            String processName = rdr.readLine().trim();
            rdr.close();
            if (!TextUtils.isEmpty(processName)) {
                long time = System.currentTimeMillis() - current;
                if (time > 1750412825694L) {
                    System.out.println(time + "");
                }
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int myPid = Process.myPid();
        // The service name passed here comes from KeyedTextHelper.resolveText; the result is cast
        // to ActivityManager and scanned for an entry whose pid equals this process's pid.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(KeyedTextHelper.resolveText(""));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // When the list exists but has no entry for this pid, null is returned at once. Reflection
        // is reached only when the list itself is null.
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == myPid) {
                    String processName = processInfo.processName;
                    long time = System.currentTimeMillis() - current;
                    if (time > 1750412825694L) {
                        System.out.println(time + "");
                    }
                    return processName;
                }
            }

            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return null;
        }

        String processName = getProcessNameByReflection();
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return processName;
    }

    /**
     * Unlike getAppIconByPackage, nothing here is caught, so an error from loadIcon reaches the
     * caller.
     */
    public static Drawable getAppIcon(Context context, ApplicationInfo info) {
        long current = System.currentTimeMillis();
        if (context == null || info == null) {
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return null;
        }
        Drawable icon = info.loadIcon(context.getPackageManager());
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return icon;
    }

    /**
     * 申请权限
     */
    public static void requestPermission(Context context) {
        long current = System.currentTimeMillis();
        // If the permission named by the resolved text is already granted, an activity for a
        // resolved action is opened. Otherwise the permission is requested, but only when the
        // context is an Activity, because requestPermissions needs one. Any other context without
        // the permission does nothing.
        if (ContextCompat.checkSelfPermission(context, KeyedTextHelper.resolveText("")) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(KeyedTextHelper.resolveText(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This launch is not wrapped, so an intent that nothing handles throws to the caller.
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            // 1001 comes back as the request code in the Activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity) context, new String[]{KeyedTextHelper.resolveText("")},
                    1001);
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
    }

    /**
     * 用当前包名打开目标页面，无法解析时改用备用地址
     */
    public static void openOwnPackageUri(Context context) {
        long current = System.currentTimeMillis();
        // The URI is a resolved prefix followed by this app's package name.
        Uri uri = Uri.parse(KeyedTextHelper.resolveText("") + context.getPackageName());
        Intent intent = new Intent(KeyedTextHelper.resolveText(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each candidate is launched only if resolveActivity finds a handler. The fallback prefix
        // is tried only when the first one does not resolve, and if neither resolves, nothing is
        // launched.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            intent.setData(Uri.parse(KeyedTextHelper.resolveText("") + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
    }

    /**
     * Returns the int versionCode field, which is deprecated since API 28 in favour of
     * getLongVersionCode. An unknown package or any other failure gives 0.
     */
    public static int getVersionCode(Context context, String packageName) {
        long current = System.currentTimeMillis();
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return versionCode;
    }

    /**
     * Unlike startPresetActivitySafely, the launch is not wrapped, so an unhandled intent throws
     * to the caller.
     */
    public static void startPresetActivity(Context context) {
        long current = System.currentTimeMillis();
        Intent intent = new Intent(KeyedTextHelper.resolveText(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
    }

    /**
     * 通过包名获取APP名字
     */
    public static String getAppNameByPackage(Context context, String packageName) {
        long current = System.currentTimeMillis();
        String packName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // getApplicationLabel resolves the label through PackageManager. An unknown package,
            // or a null context failing inside the try, is printed and gives an empty string.
            packName = pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return packName;
    }

    /**
     * 启动已存在的APP
     */
    public static boolean launchApp(Context context, String packageName) {
        long current = System.currentTimeMillis();
        boolean isSuc = false;
        try {
            // getLaunchIntentForPackage returns null when the package is not found or has no
            // launcher activity. isSuc becomes true only when startActivity returns without
            // throwing.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            isSuc = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return isSuc;
    }

    /**
     * 获取所有非系统应用的包名集合
     *
     * @param context Context
     * @return 包名集合
     */
    public static List<String> getUserPackageNames(Context context) {
        long current = System.currentTimeMillis();
        // A null context gives null, not an empty list; otherwise a new list is built, and it can
        // be empty.
        List<String> tempList = null;
        if (context != null) {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            tempList = new ArrayList<>();
            for (PackageInfo tmpPak : packages) {
                //通过 FLAG来过滤系统应用
                if ((tmpPak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    tempList.add(tmpPak.packageName);
                }
            }
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return tempList;
    }

    /**
     * Launches an intent for a resolved action; any launch failure is swallowed because the
     * boolean from startActivitySafely is dropped.
     */
    public static void startPresetActivitySafely(Context context) {
        long current = System.currentTimeMillis();
        Intent intent = new Intent(KeyedTextHelper.resolveText(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
    }

    /**
     * 按地址跳转
     *
     * @param uri 跳转地址
     */
    public static boolean openUri(Context context, String uri) {
        long current = System.currentTimeMillis();
        boolean isSuc = false;
        if (uri == null) {
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return false;
        }

        // Uri.parse does not validate its input, so any non-null string yields a Uri. Problems
        // only show up when startActivity finds no handler, which is caught and gives false.
        Uri mUri = Uri.parse(uri);
        if (mUri != null) {
            Intent intent = new Intent(KeyedTextHelper.resolveText(""), mUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                isSuc = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return isSuc;
    }

    /**
     * 获取外部存储路径
     *
     * @return 外部存储路径
     */
    public static String getExternalStoragePath() {
        long current = System.currentTimeMillis();
        String externalStorageState = Environment.getExternalStorageState();
        // The state is compared case-insensitively with resolved text. Only on a match is the
        // external storage directory returned; any other state gives null.
        if (externalStorageState.equalsIgnoreCase(KeyedTextHelper.resolveText(""))) {
            String ret = Environment.getExternalStorageDirectory().toString();
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return ret;
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return null;
    }

    /**
     * 根据包名获取LaunchIntent
     *
     * @param packageName 已安装APP包名
     * @return 已安装APP入口的Intent
     */
    public static Intent getLaunchIntent(String packageName, Context context) {
        long current = System.currentTimeMillis();
        if (packageName == null || context == null) {
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return null;
        }
        // This can still be null for an installed package that has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return intent;
    }

    // 通过包名获得应用程序的图标资源ID
    public static int getAppIconResId(Context context, String packageName) {
        long current = System.currentTimeMillis();
        int iconResId = 0;
        if (context == null || packageName == null) {
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return iconResId;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    0);
            // info.icon is a resource id inside the target package's own resources, not this
            // app's. Zero means the package declares no icon or the lookup failed.
            iconResId = info.icon;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // ignore
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return iconResId;
    }

    /**
     * 用指定包名打开目标页面，无法解析时改用备用地址
     */
    public static void openPackageUri(Context context, String applicationId) {
        long current = System.currentTimeMillis();
        // 根据包名启动
        Uri targetUri = Uri.parse(KeyedTextHelper.resolveText("") + applicationId);
        // This follows the same resolve-then-launch steps as openOwnPackageUri, but the caller's
        // applicationId is appended. A null applicationId is concatenated as the text "null".
        Intent targetIntent = new Intent(KeyedTextHelper.resolveText(""));
        targetIntent.setData(targetUri);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (targetIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, targetIntent);
        } else {
            // 改用备用地址
            targetUri = Uri.parse(KeyedTextHelper.resolveText("") + applicationId);
            targetIntent.setData(targetUri);
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 进行判断
            if (targetIntent.resolveActivity(context.getPackageManager()) != null) {
                // Reached only if the fallback URI resolves; when neither URI resolves, the method
                // returns without launching anything.
                startActivitySafely(context, targetIntent);
            }
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
    }

    /**
     * Returns the icon of a single activity component, or null for a null argument or a failed
     * lookup.
     */
    public static Drawable getActivityIcon2(Context context, ComponentName activityName) {
        long current = System.currentTimeMillis();
        Drawable iconDrawable = null;
        if (context == null || activityName == null) {
            long time = System.currentTimeMillis() - current;
            if (time > 1750412825694L) {
                System.out.println(time + "");
            }
            return iconDrawable;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // getActivityIcon throws NameNotFoundException for an unknown component. That
            // exception, or an OutOfMemoryError while loading, leaves the result null.
            iconDrawable = pm.getActivityIcon(activityName);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // ignore
        }
        long time = System.currentTimeMillis() - current;
        if (time > 1750412825694L) {
            System.out.println(time + "");
        }
        return iconDrawable;
    }
}
