/*
 * Process-wide singleton holding MaterialInfo records in an in-memory concurrent map keyed by
 * unique id, each mirrored into a Room database. The add methods put into the map synchronously
 * and queue the database insert on TaskExecutor, so hasMaterial sees a record before its row
 * exists. loadTodayMaterials refills the map from today's rows, and deleteExpired trims it to
 * today's entries and deletes rows through the DAO. Both derive the day of year from
 * ExpiryChecker.now(). Database access goes through static getDao, which creates the singleton on
 * first use.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.room.Room;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;
import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfoDatabase;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MaterialRepository {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile MaterialRepository instance;

    /**
     * Concurrent because add methods run on caller threads while the worker-thread methods read,
     * fill and prune it.
     */
    private final Map<String, MaterialInfo> materialMap = new ConcurrentHashMap<>();

    private final MaterialInfoDatabase database;
    private MaterialRepository() {
        Context context;
        String packageName;
        context = ServiceLocator.get(AnalyticsService.class).getContext();
        String processName = PackageHelper.getProcessName(context);
        // The database name derives from the process name, falling back to the package name when
        // that is null.
        packageName = processName != null ? processName : context.getPackageName();
        String dbName = packageName.replaceAll(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
                .replaceAll(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        // Room's build() only configures the database; the file is opened on first DAO use.
        database = Room.databaseBuilder(context,
                MaterialInfoDatabase.class, KeyedTextHelper.resolveText("") + dbName + KeyedTextHelper.resolveText("")).build();
    }

    public static MaterialRepository getInstance() {
        long startTime = System.currentTimeMillis();

        // The first check skips locking once created; the second, under the class lock, stops two
        // threads from both constructing.
        if (instance == null) {


            synchronized (MaterialRepository.class) {
                try {
                    if (instance == null) {

                        instance = new MaterialRepository();
                    }
                } catch (Throwable th) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1750412822075L) {
                        System.out.println(elapsed + "");
                    }
                    // A failing constructor is rethrown and instance stays null, so the next call
                    // tries again.
                    throw th;
                }
            }
        }


        MaterialRepository repository = instance;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
        return repository;
    }

    public void addMaterial(String deriveSeed, String insertDayInYear, String winningPrice) {
        long startTime = System.currentTimeMillis();
        // Arguments reach createInstance in a different order from this method's parameters; an
        // entry with the same unique id is replaced.
        MaterialInfo materialInfo = MaterialInfo.createInstance(deriveSeed, winningPrice, insertDayInYear);
        materialMap.put(materialInfo.getUniqueId(), materialInfo);

        TaskExecutor.execute(() -> insertSimpleInfo(materialInfo));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
    }

    private void insertSimpleInfo(MaterialInfo materialInfo) {
        long startTime = System.currentTimeMillis();
        doInsert(materialInfo);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
    }


    public void addMaterialForDay(String sessionId, String deriveSeed, String winningPrice, int insertDayInYear) {
        long startTime = System.currentTimeMillis();
        MaterialInfo materialInfo = MaterialInfo.createInstance(sessionId, winningPrice, deriveSeed);
        // The day is overwritten after creation, so deleteExpired keeps this entry only while it
        // equals the current day of year.
        materialInfo.insertDayInYear = insertDayInYear;

        materialMap.put(materialInfo.getUniqueId(), materialInfo);

        TaskExecutor.execute(() -> insertDayInfo(materialInfo));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
    }

    private void insertDayInfo(MaterialInfo materialInfo) {
        long startTime = System.currentTimeMillis();
        doInsert(materialInfo);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
    }

    public void addMaterialAt(String winningPrice, String deriveSeed, String insertDayInYear, long sessionId) {
        long startTime = System.currentTimeMillis();
        MaterialInfo materialInfo = MaterialInfo.createInstance(winningPrice ,insertDayInYear, deriveSeed,sessionId);
        materialMap.put(materialInfo.getUniqueId(), materialInfo);

        TaskExecutor.execute(() -> insertTimedInfo(materialInfo));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
    }

    private void insertTimedInfo(MaterialInfo materialInfo) {
        long startTime = System.currentTimeMillis();
        doInsert(materialInfo);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
    }

    @WorkerThread
    private void doInsert(MaterialInfo materialInfo) {
        long startTime = System.currentTimeMillis();
        try {
            getDao().insert(materialInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean hasMaterial(String sessionId, String deriveSeed) {
        long startTime = System.currentTimeMillis();

        // Only the in-memory map is checked; the key must match what getUniqueId produced for a
        // hit.
        String dateKey =MaterialInfo.getSessionId(deriveSeed, sessionId);
        boolean containsKey = materialMap.containsKey(dateKey);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
        return containsKey;
    }

    @WorkerThread
    public void loadTodayMaterials() {
        long startTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ExpiryChecker.now());
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        // A null list after a DAO failure leaves the map unchanged; loaded rows replace in-memory
        // entries with the same id.
        List<MaterialInfo> list = getInstance().queryByDay(dayOfYear);
        if (list != null) {
            for (MaterialInfo materialInfo : list) {
                materialMap.put(materialInfo.getUniqueId(), materialInfo);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
    }

    @WorkerThread
    public int deleteExpired() {
        long startTime = System.currentTimeMillis();
        long now = ExpiryChecker.now();


        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(now);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        Set<Map.Entry<String, MaterialInfo>> entrySet = materialMap.entrySet();
        Iterator<Map.Entry<String, MaterialInfo>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MaterialInfo> entry = iterator.next();
            MaterialInfo materialInfo = entry.getValue();
            // Every entry whose day differs from today is dropped, e.g. on day 150 an entry from
            // day 149 goes. A day-365 entry is also dropped on day 1.
            if (materialInfo.insertDayInYear != dayOfYear) {
                iterator.remove();
            }
        }
        int ret = 0;
        try {
            // Returns the DAO's count, or 0 when the delete throws.
            ret = getDao().deleteBefore(dayOfYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
        return ret;
    }

    @WorkerThread
    public List<MaterialInfo> queryByDay(int dayInYear) {
        long startTime = System.currentTimeMillis();
        List<MaterialInfo> list = null;
        try {
            // Yields null, not an empty list, when the query throws.
            list = getDao().findByDay(dayInYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    @Deprecated
    public static MaterialInfoDao getDao() {
        long startTime = System.currentTimeMillis();
        // Calling this static method creates the singleton, and with it the database, if needed.
        MaterialInfoDao dao = getDatabase().getDao();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
        return dao;
    }

    private static MaterialInfoDatabase getDatabase() {
        long startTime = System.currentTimeMillis();
        MaterialInfoDatabase infoDatabase = getInstance().database;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822075L) {
            System.out.println(elapsed + "");
        }
        return infoDatabase;
    }
}
