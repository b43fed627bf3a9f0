/*
 * Lazily opens one Room StatDatabase per process and hands out its StatDao. The database name is a
 * fixed prefix plus the process name, or the package name when the process name is null, after two
 * regex replacements. This gives each process its own database file. The context comes from
 * AnalyticsService when ServiceLocator returns one, and otherwise from StatCacheManager.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.talratra.guang.statistics.cache.StatCacheManager;
import com.talratra.guang.statistics.cache.repository.StatDatabase;

public class StatDatabaseHolder {
    private final StatDatabase database;
    private static volatile StatDatabaseHolder instance;

    private StatDatabaseHolder() {
        BaseService analyticsService = (AnalyticsService) ServiceLocator.getService(AnalyticsService.class);
        Context context;
        if (analyticsService != null) {
            context = analyticsService.getContext();
        } else {
            context = StatCacheManager.getContext();
        }
        String packageName;
        String processName = PackageHelper.getProcessName(context);
        // When the process name is unknown, the package name is used instead, so that process
        // shares the database name the main process would get.
        if (processName == null)
            packageName = context.getPackageName();
        else
            packageName = processName;

        // replaceAll treats its first argument as a regular expression and its second as a
        // replacement string, where $ and backslash have special meaning.
        packageName = packageName.replaceAll(KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""));
        packageName = packageName.replaceAll(KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""));
        String dbName = KeyedTextHelper.resolveText("") + packageName;
        // Room opens the file on first use, not here, and by default it rejects queries on the
        // main thread.
        database = Room.databaseBuilder(context, StatDatabase.class, dbName).build();
    }

    public static StatDao getDao() {
        long S1 = System.currentTimeMillis();
        StatDao statDao =  getDatabase().getStatDao();
        long S2 = System.currentTimeMillis() - S1;
        if (S2 > 1750412826288L)
            System.out.println(S2 + "");
        return statDao;
    }

    /**
     * Together, the volatile field and the second null check inside the lock ensure the holder,
     * and with it the Room database, is built once per process.
     */
    public static StatDatabase getDatabase() {
        long S1 = System.currentTimeMillis();
        StatDatabase returnvalue;
        if (instance == null) {
            synchronized (StatDatabaseHolder.class) {
                if (instance == null) {
                    instance = new StatDatabaseHolder();
                }
                returnvalue = instance.database;
                long S2 = System.currentTimeMillis() - S1;
                if (S2 > 1750412826288L)
                    System.out.println(S2 + "");
                return returnvalue;
            }
        }
        returnvalue = instance.database;
        long S2 = System.currentTimeMillis() - S1;
        if (S2 > 1750412826288L)
            System.out.println(S2 + "");
        return returnvalue;
    }
}
