/*
 * Keeps, for each ad pid, one bid record: the highest ecpm seen in the current session within the
 * last day. The map is persisted as JSON in an MMKV store. The constructor reads the stored map
 * back once. putBid replaces or keeps the record, getBidInfo turns a fresh record into string
 * parameters and drops an expired one, and markShowed flags a record whose source session matches.
 * Every change schedules save on BackgroundExecutor, which writes the whole map.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.pack.bean.BidRecordBean;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 缓存中获取竞价结果, 目前只做缓存中一天的ecpm最高数据
 */
public class BidCache {
	private static final String TAG = KeyedTextHelper.resolveText("");
	private static final String PREFIX = KeyedTextHelper.resolveText("");
	private static final String CACHE_KEY = KeyedTextHelper.resolveText("");
	// key pid, value bid record
	private final Map<Integer, BidRecordBean> bidRecords = new ConcurrentSkipListMap<>();
	private final MMKV store = MmkvFactory.getMmkv(KeyedTextHelper.resolveText(""));

	/**
	 * Holder idiom: INSTANCE is built when this class is first initialized, and JVM class
	 * initialization runs the constructor once.
	 */
	public static final class InstanceHolder {
		private static final BidCache INSTANCE = new BidCache();

		private InstanceHolder() {}

		public static BidCache getInstance() {
			long __time = System.currentTimeMillis();
			BidCache ret = INSTANCE;
			__time = System.currentTimeMillis() - __time;
			if (__time > 1750412822179L) { System.out.println(__time + ""); }
			return ret;
		}
	}

	/**
	 * 获取单例
	 */
	public static BidCache getInstance() {
		long __time = System.currentTimeMillis();
		BidCache ret = InstanceHolder.getInstance();
		__time = System.currentTimeMillis() - __time;
		if (__time > 1750412822180L) { System.out.println(__time + ""); }
		return ret;
	}

	/**
	 * Loading happens synchronously here, so the first getInstance call pays the store read and
	 * JSON parse.
	 */
	private BidCache() {
		ConfigStore.setLogLevel(KeyedTextHelper.resolveText(""), 2);
		load();
	}

	private void load() { // 加载
		long __time = System.currentTimeMillis();
		String data = store.decodeString(CACHE_KEY, "");
		// A missing key yields the empty default, and the map then starts empty.
		if (!TextUtils.isEmpty(data)) {
			AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + data);
			Map<Integer, BidRecordBean> parseData = JSON.parseObject(data, new TypeReference<Map<Integer, BidRecordBean>>(){});
			if (parseData != null && !parseData.isEmpty()) {
				// Merges into the map; a null or empty parse result adds nothing.
				bidRecords.putAll(parseData);
			}
		}
		__time = System.currentTimeMillis() - __time;
		if (__time > 1750412822180L) { System.out.println(__time + ""); }
	}

	private void save() { // 保存
		long __time = System.currentTimeMillis();
		// Serializes the full current map each time, not just the changed entry.
		String data = JSON.toJSONString(bidRecords);
		AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + data);
		store.encode(CACHE_KEY, data);
		__time = System.currentTimeMillis() - __time;
		if (__time > 1750412822180L) { System.out.println(__time + ""); }
	}

	private boolean isExpired(BidRecordBean br) { // 是否过期
		long __time = System.currentTimeMillis();
		// older than one day
		boolean expired = System.currentTimeMillis() - br.requestTime > 86400000L;
		__time = System.currentTimeMillis() - __time;
		if (__time > 1750412822180L) { System.out.println(__time + ""); }
		return expired;
	}

	private void saveAsync() { // 异步保存
		long __time = System.currentTimeMillis();
		// Each call queues a full write, so the last write to run stores the map as it is then.
		BackgroundExecutor.execute(this::save);
		__time = System.currentTimeMillis() - __time;
		if (__time > 1750412822180L) { System.out.println(__time + ""); }
	}

	private boolean hasConfig() { // 是否有配置表
		long __time = System.currentTimeMillis();
		ReflectionSignature uuid = AdPlatformManager.getConfig(KeyedTextHelper.resolveText(""));
		boolean ret = uuid != null;
		__time = System.currentTimeMillis() - __time;
		if (__time > 1750412822180L) { System.out.println(__time + ""); }
		return ret;
	}

	/**
	 * 从缓存记录中获取 pid 的最高竞价信息, 如果没有或者过期,返回null
	 *
	 * @param pid 广告pid
	 * @param abTest ab test
	 * @return 获取bid信息
	 */
	public ArrayMap<String, String> getBidInfo(int pid, boolean abTest) {
		long __time = System.currentTimeMillis();
		ArrayMap<String, String> ret = null;
		BidRecordBean info = bidRecords.get(pid);
		if (info != null) {
			// An expired record is removed and the removal persisted, and the method returns null
			// as for a missing pid.
			if (isExpired(info)) {
				bidRecords.remove(pid);
				saveAsync();
			} else {
				ret = new ArrayMap<>();
				// Exactly one source entry is added: the first matching sourceType, or the
				// fallback in the else branch.
				if (KeyedTextHelper.resolveText("").equals(info.sourceType)) {
					ret.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
				} else if (KeyedTextHelper.resolveText("").equals(info.sourceType)) {
					ret.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
				} else if (KeyedTextHelper.resolveText("").equals(info.sourceType)) {
					ret.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
				} else if (KeyedTextHelper.resolveText("").equals(info.sourceType)) {
					ret.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
				} else {
					ret.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
				}
				// Price is (ecpm + rate) times 100, truncated to int, for example ecpm 1.234 and
				// rate 0.5 give 173.4, sent as "173".
				ret.put(KeyedTextHelper.resolveText(""), ((int)((info.ecpm + AdPositionConfigManager.getInstance().getRate().doubleValue()) * 100)) + "");
				ret.put(KeyedTextHelper.resolveText(""), abTest ? KeyedTextHelper.resolveText("") : KeyedTextHelper.resolveText(""));
				ret.put(KeyedTextHelper.resolveText(""), info.isShowed ? KeyedTextHelper.resolveText("") : KeyedTextHelper.resolveText(""));
			}
		}
		__time = System.currentTimeMillis() - __time;
		if (__time > 1750412822180L) { System.out.println(__time + ""); }
		return ret;
	}

	/**
	 * 标记已经展示
	 *
	 * @param adsSourceId ads sourceId
	 * @param sessionId ads sessionId
	 */
	public void markShowed(String adsSourceId, String sessionId, int pid) {
		long __time = System.currentTimeMillis();
		AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + sessionId + KeyedTextHelper.resolveText("") + pid + KeyedTextHelper.resolveText("") + adsSourceId);
		BidRecordBean info = bidRecords.get(pid);
		// Only sourceSessionId must match; adsSourceId is logged but not compared. A null
		// sessionId changes nothing.
		if (info != null && sessionId != null && sessionId.equals(info.sourceSessionId)) {
			info.isShowed = true;
			saveAsync();
		}
		__time = System.currentTimeMillis() - __time;
		if (__time > 1750412822180L) { System.out.println(__time + ""); }
	}

	/**
	 * 集合中设置bid信息
	 *
	 * @param sourceType 广告 sourceType
	 * @param adsSourceId 广告源id
	 * @param pid 广告pid
	 * @param ecpm 广告竞价
	 * @param sourceSessionId ads广告源的sessionId
	 */
	public void putBid(boolean debug, String sessionId, String sourceSessionId, String adsSourceId, String sourceType, int pid, double ecpm, String adId, boolean fromPreBid, long requestTime) {
		long __time = System.currentTimeMillis();
		AppLogger.debugLevel(TAG, KeyedTextHelper.resolveText("") + sourceSessionId + KeyedTextHelper.resolveText("") + ecpm + KeyedTextHelper.resolveText("") + pid + KeyedTextHelper.resolveText("") + adsSourceId + KeyedTextHelper.resolveText("") + sourceType + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText("") + debug + KeyedTextHelper.resolveText("") + sessionId + KeyedTextHelper.resolveText("") + fromPreBid + KeyedTextHelper.resolveText("") + requestTime, 2);
		// Bids without a source session or source type are dropped before touching the map.
		if (sourceSessionId == null || sourceType == null) {
			__time = System.currentTimeMillis() - __time;
			if (__time > 1750412822180L) { System.out.println(__time + ""); }
			return;
		}
		BidRecordBean info = bidRecords.get(pid);
		// Checked first so the record is only serialized for logging when logging is on.
		if (info != null && AppLogger.isEnabled()) {
			AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + JSON.toJSONString(info));
		}
		// Replaces when no fresh record exists, when the session differs (even with a lower ecpm),
		// or when strictly outbid. An existing 2.0 stays against 1.5 or 2.0 in the same session
		// and is replaced by 2.5. sessionId must be non-null when a fresh record exists, because
		// equals is called on it.
		if (info == null || isExpired(info) || !sessionId.equals(info.sessionId) || info.ecpm < ecpm) {
			bidRecords.put(pid, new BidRecordBean(sessionId, sourceSessionId, adsSourceId, sourceType, pid, ecpm, adId, fromPreBid, requestTime));
			saveAsync();
		}
		__time = System.currentTimeMillis() - __time;
		if (__time > 1750412822180L) { System.out.println(__time + ""); }
	}
}
