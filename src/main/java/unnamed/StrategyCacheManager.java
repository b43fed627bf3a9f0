/*
 * Gives ad strategy catalog entries their batches and fetches the ones that have none.
 * parseAndLoad and loadStrategies take entries, from JSON or from a list, and copy each entry's
 * batches from the cached catalog through findChildren. They hand the whole list to the callback
 * at once and pass entries still lacking batches to downloadMissing. That method asks the loader
 * for each one, and on success applyStrategy reads the protobuf file named after the code,
 * converts it and stores it as the config snapshot. setLoader must be called before any entry
 * needs downloading.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategyCacheManager {
/**
 * Passed as the parent directory name to FileUtils2.getExternalDir whenever getStrategyFile builds
 * a path.
 */
private static final String parentDirName = null;
private static final String cacheDir = KeyedTextHelper.resolveText("");
/**
 * Built on the first getInstance call and returned by every later call.
 */
private static StrategyCacheManager instance;
private final Context context;
/**
 * Stays null until setLoader runs; downloadMissing uses it to request entries and applyStrategy
 * uses it as a fallback when no stored strategy can be read.
 */
private AdStrategyManager loader;

private StrategyCacheManager(Context context) {
this.context = context;
}

public static StrategyCacheManager getInstance() {
long startTime = System.currentTimeMillis();
long elapsed;
if (instance == null) {
// The instance keeps whatever context SdkManager.getApplication returns at this first call.
instance = new StrategyCacheManager(SdkManager.getApplication());
}

StrategyCacheManager result = instance;
elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821608L) {
System.out.println(elapsed + "");
}

return result;
}

// Looks up the batches for a code, first among the entries, then among the tags.
private ArrayList<Catalog.Batch> findChildren(Catalog catalog, String code) {
long startTime = System.currentTimeMillis();
long elapsed;
if (catalog == null) {
elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821610L) {
System.out.println(elapsed + "");
}

return null;
} else {
Iterator<Catalog.Entry> iterator;
Catalog.Entry entry;
// Entries are searched before tags, so when a code appears in both, the batches under entries win;
// within each list the first matching element is returned. code must not be null because
// code.equals is called on it.
if (catalog.getEntries() != null && catalog.getEntries().size() > 0) {
iterator = catalog.getEntries().iterator();

while (iterator.hasNext()) {
entry = iterator.next();
if (code.equals(entry.getCode())) {
ArrayList<Catalog.Batch> batches = entry.getBatches();
elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821611L) {
System.out.println(elapsed + "");
}

// The stored list is returned itself, not a copy, and it may be empty.
return batches;
}
}
}

if (catalog.getTags() != null && catalog.getTags().size() > 0) {
iterator = catalog.getTags().iterator();

while (iterator.hasNext()) {
entry = iterator.next();
if (code.equals(entry.getCode())) {
ArrayList<Catalog.Batch> batches = entry.getBatches();
elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821611L) {
System.out.println(elapsed + "");
}

return batches;
}
}
}

elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821611L) {
System.out.println(elapsed + "");
}

return null;
}
}

private void downloadMissing(List<Catalog.Entry> result, List<Catalog.Entry> missing) {
long startTime = System.currentTimeMillis();
long elapsed;
if (missing.size() == 0) {
elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821610L) {
System.out.println(elapsed + "");
}

} else {
// The latch starts at the number of missing entries, and each entry counts it down once: right
// away if it already has batches, or when its network request fails or succeeds.
CountDownLatch latch = new CountDownLatch(missing.size());
long waitStart = System.currentTimeMillis();
Iterator<Catalog.Entry> iterator = missing.iterator();

while (iterator.hasNext()) {
Catalog.Entry entry = iterator.next();
final String name = entry.getName();
final String code = entry.getCode();
// result here is the caller's full list, which already holds these entries.
result.add(entry);
// Entries can carry batches of their own, for example from the parsed JSON, even when the catalog
// had none; those are not requested.
if (entry.getBatches() != null && entry.getBatches().size() > 0) {
latch.countDown();
} else {
this.loader.loadFromNetwork(code, name, new ConfigCallback() {
@Override
public void onFail(String message) {
long callStart = System.currentTimeMillis();
latch.countDown();
long callElapsed = System.currentTimeMillis() - callStart;
if (callElapsed > 1750412821607L) {
System.out.println(callElapsed + "");
}

}

@Override
public void onSuccess(Object data) {
long callStart = System.currentTimeMillis();
// The loader's result is cast to String, so anything else passed here would throw.
this.handleSuccess((String) data);
long callElapsed = System.currentTimeMillis() - callStart;
if (callElapsed > 1750412821608L) {
System.out.println(callElapsed + "");
}

}

public void handleSuccess(String data) {
long callStart = System.currentTimeMillis();
// The count drops before applyStrategy runs, so the waiting task can log completion before the
// snapshot is stored.
latch.countDown();
// The downloaded data is not used directly; applyStrategy rereads the strategy from the file named
// by code.
StrategyCacheManager.this.applyStrategy(code, name);
long callElapsed = System.currentTimeMillis() - callStart;
if (callElapsed > 1750412821607L) {
System.out.println(callElapsed + "");
}

}
});
}
}

// Waits in the background for all downloads and logs the outcome.
BackgroundExecutor.execute(() -> {
   long taskStart = System.currentTimeMillis();

   try {
      // await returns false if the 30 second limit passes with requests still pending, and that
      // choice picks which state text is logged. The log also shows the remaining count and the
      // time since waitStart. An interrupt ends the wait with no log.
      String state = KeyedTextHelper.resolveText(latch.await(30L, TimeUnit.SECONDS) ? "" : "");
      long waited = System.currentTimeMillis() - waitStart;
      AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + state + KeyedTextHelper.resolveText("") + latch.getCount() + KeyedTextHelper.resolveText("") + waited + KeyedTextHelper.resolveText(""));
   } catch (InterruptedException e) {
   }

   long taskElapsed = System.currentTimeMillis() - taskStart;
   if (taskElapsed > 1750412821611L) {
      System.out.println(taskElapsed + "");
   }

});
elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821610L) {
System.out.println(elapsed + "");
}
}
}

/**
 * Returns true only when the file exists and File.delete succeeds; a null or absent file, or an
 * exception during delete, gives false.
 */
public boolean deleteFile(File file) {
long startTime = System.currentTimeMillis();
attempt: {
if (file != null && file.exists()) {
boolean deleted;
try {
deleted = file.delete();
} catch (Exception e) {
AppLogger.warn(null, KeyedTextHelper.resolveText("") + file.getAbsoluteFile());
// Leaves the labelled block so the exception case falls through to the shared false return.
break attempt;
}

long elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821609L) {
System.out.println(elapsed + "");
}

return deleted;
}
}

long elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821609L) {
System.out.println(elapsed + "");
}

return false;
}

/**
 * Only passes the entry to AdConfigCache.saveAdConfigSnapshot; no file on disk is touched here.
 */
public void removeStrategy(Catalog.Entry entry) {
long startTime = System.currentTimeMillis();
AdConfigCache.saveAdConfigSnapshot(entry);
long elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821610L) {
System.out.println(elapsed + "");
}

}

public void setLoader(AdStrategyManager loader) {
long startTime = System.currentTimeMillis();
this.loader = loader;
long elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821608L) {
System.out.println(elapsed + "");
}

}

@WorkerThread
public void parseAndLoad(JSONArray array, ResultCallback<List<Catalog.Entry>> callback) {
long startTime = System.currentTimeMillis();
long elapsed;
if (array != null && array.length() != 0) {
List<Catalog.Entry> missing = new ArrayList<>();
List<Catalog.Entry> all = new ArrayList<>();
Catalog catalog = AdConfigCache.getAdConfig();

for (int i = 0; i < array.length(); ++i) {
JSONObject item = array.optJSONObject(i);
// Each array element is parsed into an Entry by fastjson from its JSON text.
Catalog.Entry entry = JSON.parseObject(item.toString(), Catalog.Entry.class);
ArrayList<Catalog.Batch> batches = this.findChildren(catalog, entry.getCode());
if (batches != null && batches.size() > 0) {
entry.setBatches(batches);
all.add(entry);
} else {
// null means the code was not found or there is no catalog, and an empty list means it was found
// without batches; only the log message differs, and both cases are downloaded.
if (batches == null) {
AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + entry.getCode() + KeyedTextHelper.resolveText(""));
} else {
AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + entry.getCode() + KeyedTextHelper.resolveText(""));
}

missing.add(entry);
all.add(entry);
}
}

// The callback gets the list before any download starts. For codes A, B and C where only A has
// catalog batches, it receives all three, and B and C are then requested with the latch at 2.
// Later results reach the config snapshot, not this callback.
callback.onResult(all);
if (missing.size() > 0) {
this.downloadMissing(all, missing);
}

elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821610L) {
System.out.println(elapsed + "");
}

} else {
if (callback != null) {
callback.onResult(null);
}

elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821609L) {
System.out.println(elapsed + "");
}

}
}

@Nullable
public AdAutoStrategyProto.AdAutoStrategy readStrategy(String code) throws Exception {
long startTime = System.currentTimeMillis();
File file = this.getStrategyFile(code);
long elapsed;
AdAutoStrategyProto.AdAutoStrategy strategy;
if (file.exists() && file.canRead()) {
strategy = this.parseStrategy(file);
elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821609L) {
System.out.println(elapsed + "");
}

return strategy;
} else {
elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821609L) {
System.out.println(elapsed + "");
}

return null;
}
}

public File getStrategyFile(String fileName) {
long startTime = System.currentTimeMillis();
// The cache directory is created if it is missing, and the result of mkdirs is ignored. The
// returned File is only a path; nothing is written.
File baseDir = FileUtils2.getExternalDir(this.context, parentDirName);
File dir = new File(baseDir, cacheDir);
if (!dir.exists()) {
dir.mkdirs();
}

// The caller's string is the file name; readStrategy and applyStrategy pass the entry code.
File file = new File(dir, fileName);
long elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821609L) {
System.out.println(elapsed + "");
}

return file;
}

@WorkerThread
public void loadStrategies(ArrayList<Catalog.Entry> entries, ResultCallback<List<Catalog.Entry>> callback) {
long startTime = System.currentTimeMillis();
long elapsed;
if (entries != null && entries.size() != 0) {
List<Catalog.Entry> missing = new ArrayList<>();
List<Catalog.Entry> all = new ArrayList<>();
Catalog catalog = AdConfigCache.getAdConfig();

for (int i = 0; i < entries.size(); ++i) {
Catalog.Entry entry = entries.get(i);
ArrayList<Catalog.Batch> batches = this.findChildren(catalog, entry.getCode());
if (batches != null && batches.size() > 0) {
entry.setBatches(batches);
all.add(entry);
} else {
if (batches == null) {
AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + entry.getCode() + KeyedTextHelper.resolveText(""));
} else {
AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + entry.getCode() + KeyedTextHelper.resolveText(""));
}

missing.add(entry);
all.add(entry);
}
}

callback.onResult(all);
if (missing.size() > 0) {
this.downloadMissing(all, missing);
}

elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821610L) {
System.out.println(elapsed + "");
}

} else {
if (callback != null) {
callback.onResult(new ArrayList<>());
}

elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821610L) {
System.out.println(elapsed + "");
}

}
}

public void applyStrategy(String code, String name) {
long startTime = System.currentTimeMillis();

AdAutoStrategyProto.AdAutoStrategy strategy;
try {
// Any exception while reading or parsing is treated the same as having no stored strategy.
strategy = this.readStrategy(code);
} catch (Exception e) {
e.printStackTrace();
strategy = null;
}

// A strategy counts only if it holds at least one table; otherwise code and name go back to the
// loader through putCache.
if (strategy != null && strategy.getAdAutoStrategyTablesList() != null && strategy.getAdAutoStrategyTablesList().size() > 0) {
Catalog.Entry entry = AdAutoStrategyConverter.fromStrategy(strategy);
// The converted entry takes the name of the requested entry before it replaces the config
// snapshot.
entry.setName(name);
AdConfigCache.setAdConfigSnapshot(entry);
} else {
AppLogger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + code);
this.loader.putCache(code, name);
}

long elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821610L) {
System.out.println(elapsed + "");
}

}

/**
 * Returns the path only if the file exists and can be read, otherwise null.
 */
public File getExistingFile(String fileName) {
long startTime = System.currentTimeMillis();
File file = this.getStrategyFile(fileName);
long elapsed;
if (file.exists() && file.canRead()) {
elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821609L) {
System.out.println(elapsed + "");
}

return file;
} else {
elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821609L) {
System.out.println(elapsed + "");
}

return null;
}
}

@Nullable
public AdAutoStrategyProto.AdAutoStrategy parseStrategy(File file) throws Exception {
long startTime = System.currentTimeMillis();
AdAutoStrategyProto.AdAutoStrategy strategy;
// The stream is closed even when parseFrom throws, and the exception still reaches the caller.
try (FileInputStream input = new FileInputStream(file)) {
strategy = AdAutoStrategyProto.AdAutoStrategy.parseFrom(input);
}
long elapsed = System.currentTimeMillis() - startTime;
if (elapsed > 1750412821609L) {
System.out.println(elapsed + "");
}

return strategy;
}
}
