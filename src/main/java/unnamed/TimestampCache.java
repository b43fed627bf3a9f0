/*
 * Keeps the last-recorded wall-clock time for each event-type string in a process-wide singleton
 * backed by a ConcurrentHashMap. recordTime overwrites any earlier entry, and getTime reads it
 * back. A null key is ignored on write and reads as 0.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 时间戳缓存管理类
 * <p>
 * 用于记录各事件类型的执行时间戳
 * 采用单例模式，提供线程安全的时间戳记录和获取功能
 */
public class TimestampCache
{

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TimestampCache instance; // 单例实例

    /**
     * ConcurrentHashMap rejects null keys, which is why both methods check for null first.
     */
    private Map<String, Long> timestamps = new ConcurrentHashMap<>(); // 事件类型到时间戳的映射

    /**
     * 获取TimestampCache的单例实例
     * <p>
     * 采用双重检查锁定模式确保线程安全
     *
     * @return TimestampCache的单例实例
     */
    public static TimestampCache getInstance()
    {

        if (instance == null)
        {
            synchronized (TimestampCache.class)
            {
                if (instance == null)
                {

                    instance = new TimestampCache();
                }
            }
        }
        return instance;
    }

    /**
     * 记录特定事件类型的时间戳
     * <p>
     * 为指定的事件类型更新最后执行时间
     *
     * @param eventType 事件类型标识
     */
    public void recordTime(String eventType)
    {

        if (eventType != null)
        {

            // Each call replaces the earlier time, so only the most recent one is kept.
            timestamps.put(eventType, System.currentTimeMillis());
        }
    }

    /**
     * 获取特定事件类型的最后执行时间
     * <p>
     * 返回指定事件类型的最后时间戳，如果不存在则返回0
     *
     * @param declaration 事件类型标识
     * @return 指定事件类型的最后执行时间戳，如果不存在则返回0
     */
    public long getTime(String declaration)
    {

        if (declaration == null)
        {

            return 0;
        }

        Long timestamp = timestamps.get(declaration);

        // Unboxing is guarded, so an unknown type gives 0 rather than a NullPointerException.
        return timestamp != null ? timestamp : 0;
    }
}
