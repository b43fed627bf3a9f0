/*
 * Holds an ecpm configuration read from JSON with fastjson. It has two lists: ecpm series keyed by
 * ad type, and ecpm entries keyed by ad platform and code position. Each nested entry type
 * implements raw Comparable by casting the argument and delegating to compareWith. Sorting a list
 * therefore orders entries by type, or by platform then code ID, and within equal keys by execTime
 * from latest to earliest. The annotation names must match the payload keys. Note that adEcpmList
 * is filled from the key "adIdEcpmList". Each comparison also times itself and may print the
 * duration.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EcpmConfig {
    /**
     * ecpm序列
     */
    @JSONField(name = "seriesEcpmList")
    public List<SeriesEcpm> seriesEcpmList;

    /**
     * ecpm与广告对应表
     */
    @JSONField(name = "adIdEcpmList")
    public List<AdEcpm> adEcpmList;

    /**
     * 每一个ecpm序列
     */
    public static class SeriesEcpm implements Comparable {

        @Override
        public int compareTo(Object o) {
            long startTime = System.currentTimeMillis();
            try {
                // Passing an object that is not a SeriesEcpm throws ClassCastException here; the
                // finally block still runs its timing check.
                SeriesEcpm other = (SeriesEcpm) o;
                return this.compareWith(other);
            } finally {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1750412821649L) {
                    System.out.println(elapsedTime + "ms)");
                }
            }
        }

        /**
         * 与另一个比较
         * @param other 要比较的另一个
         * @return 结果
         */
        public int compareWith(SeriesEcpm other) {
            long startTime = System.currentTimeMillis();
            // The identity shortcut returns 0 for the same object before any field is read;
            // distinct objects with equal fields fall through to the field comparisons.
            if (this == other) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1750412821649L) {
                    System.out.println(elapsedTime + "ms)");
                }
                return 0;
            }

            // 类型不同，按类型排序
            if (adType != other.adType) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1750412821649L) {
                    System.out.println(elapsedTime + "ms)");
                }
                // Ascending by adType, so type 1 sorts before type 3. Integer.compare gives the
                // sign without the overflow that subtracting two ints could cause.
                return Integer.compare(adType, other.adType);
            }

            // 类型相同，进行时间比较
            int result = Long.compare(other.execTime, execTime);
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1750412821649L) {
                System.out.println(elapsedTime + "ms)");
            }
            return result;
        }

        /**
         * 广告类型
         */
        @JSONField(name = "adType")
        public int adType;

        /**
         * 执行时间
         */
        @JSONField(name = "execTime")
        public long execTime;

        /**
         * ecpm
         */
        @JSONField(name = "ecpm")
        public String ecpm;
    }

    public static class AdEcpm implements Comparable {

        @Override
        public int compareTo(Object o) {
            long startTime = System.currentTimeMillis();
            try {
                // A non-AdEcpm argument throws ClassCastException here, the same as in SeriesEcpm.
                AdEcpm other = (AdEcpm) o;
                return this.compareWith(other);
            } finally {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1750412821648L) {
                    System.out.println(elapsedTime + "ms)");
                }
            }
        }

        /**
         * 与另一个比较
         * @param other 另一个
         * @return 比较结果
         */
        public int compareWith(AdEcpm other) {
            long startTime = System.currentTimeMillis();
            if (this == other) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1750412821648L) {
                    System.out.println(elapsedTime + "ms)");
                }
                return 0;
            }

            // 平台或代码位不同，按平台、代码位排序
            if (!adPlatform.equals(other.adPlatform)) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1750412821648L) {
                    System.out.println(elapsedTime + "ms)");
                }
                // Platforms, and then code IDs, sort in lexicographic String order, so "a" comes
                // before "b".
                return adPlatform.compareTo(other.adPlatform);
            } else if (!codeId.equals(other.codeId)) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1750412821648L) {
                    System.out.println(elapsedTime + "ms)");
                }
                return codeId.compareTo(other.codeId);
            }

            // 平台相同，且广告ID相同，直接比较时间
            int result = Long.compare(other.execTime, execTime);
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1750412821648L) {
                System.out.println(elapsedTime + "ms)");
            }
            return result;
        }

        /**
         * 广告平台
         */
        @JSONField(name = "adPlatform")
        public String adPlatform;

        /**
         * 代码位ID
         */
        @JSONField(name = "codeId")
        public String codeId;

        /**
         * 执行时间
         */
        @JSONField(name = "execTime")
        public long execTime;

        /**
         * ecpm
         */
        @JSONField(name = "ecpm")
        public String ecpm;
    }
}
