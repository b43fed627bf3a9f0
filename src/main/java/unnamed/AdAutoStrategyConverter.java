/*
 * Converts protobuf ad auto-strategy responses into Catalog objects: each strategy becomes a
 * Catalog.Entry, its tables become a list of Catalog.Batch and each table's details become a list
 * of Catalog.Score. The work is chained through fromStrategy, convertTables and convertDetails in
 * that order. fromResponse fills two lists on the Catalog from the response's v1 and v2 strategy
 * lists. fromFileResponse fills the v2 list and queues file references as pending entries.
 * buildSummary reads the two lists back to build a text of the entry count and codes, and most
 * methods time themselves, printing elapsed milliseconds only past a fixed threshold.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds static conversion methods only; no state is kept between calls.
 */
public class AdAutoStrategyConverter {
    
    /**
     * Puts the v1 strategies in the tags list and the v2 strategies in the entries list. A list is
     * set on the Catalog only when the response returns a non-null list, so a caller may find
     * either one null. v1 entries are built inline with the same three fields that fromStrategy
     * sets.
     */
    public static Catalog fromResponse(AdAutoStrategyProto.AdAutoStrategyResponse response) {
        long startTime = System.currentTimeMillis();
        try {
            Catalog data = new Catalog();
            List<AdAutoStrategyProto.AdAutoStrategy> v1Strategies = response.getAutoStrategiesList();
            if (v1Strategies != null) {
                ArrayList<Catalog.Entry> v1List = new ArrayList<>();
                // The list is attached before it is filled, so the Catalog holds the very list the
                // loop appends to.
                data.setTags(v1List);
                for (AdAutoStrategyProto.AdAutoStrategy strategy : v1Strategies) {
                    Catalog.Entry entry = new Catalog.Entry();
                    entry.setCode(strategy.getAutoStrategyId());
                    entry.setPriority(strategy.getAdPositionType());
                    // Null when the strategy has no tables; see convertTables.
                    entry.setBatches(convertTables(strategy.getAdAutoStrategyTablesList()));
                    v1List.add(entry);
                }
            }
            List<AdAutoStrategyProto.AdAutoStrategy> v2Strategies = response.getAutoV2StrategiesList();
            if (v2Strategies != null) {
                ArrayList<Catalog.Entry> v2List = new ArrayList<>();
                data.setEntries(v2List);
                for (AdAutoStrategyProto.AdAutoStrategy strategy : v2Strategies) {
                    v2List.add(fromStrategy(strategy));
                }
            }
            return data;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821657L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /** The strategies answered in full, and the ones whose files are still to fetch (code, address, position type). */
    public static Catalog fromFileResponse(AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
        // Unlike fromResponse, the entries list is set even when the response has no v2
        // strategies, and setTags is never called.
        Catalog data = new Catalog();
        ArrayList<Catalog.Entry> entries = new ArrayList<>();
        for (AdAutoStrategyProto.AdAutoStrategy strategy : response.getAutoV2StrategiesList()) {
            entries.add(fromStrategy(strategy));
        }
        data.setEntries(entries);
        // Each file becomes an entry carrying only code, URL (stored as the name) and position
        // type, with no batches. It is appended to the list returned by getPendingItems, so the
        // Catalog must already provide that list.
        for (AdAutoStrategyFileProto.AdAutoStrategyFile file : response.getFilesList()) {
            Catalog.Entry entry = new Catalog.Entry();
            entry.setCode(file.getAutoStrategyId());
            entry.setName(file.getUrl());
            entry.setPriority(file.getAdPositionType());
            data.getPendingItems().add(entry);
        }
        return data;
    }

    /**
     * Shared by fromResponse for v2 strategies and by fromFileResponse; the position type is
     * stored as the priority.
     */
    public static Catalog.Entry fromStrategy(AdAutoStrategyProto.AdAutoStrategy strategy) {
        long startTime = System.currentTimeMillis();
        try {
            Catalog.Entry entry = new Catalog.Entry();
            entry.setCode(strategy.getAutoStrategyId());
            entry.setPriority(strategy.getAdPositionType());
            entry.setBatches(convertTables(strategy.getAdAutoStrategyTablesList()));
            return entry;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821657L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Returns null rather than an empty list when tables is null or empty, so code reading the
     * batches must handle null. Each table maps its abscissa to size, its high bid price to offset
     * and its low bid price to total.
     */
    private static ArrayList<Catalog.Batch> convertTables(List<AdAutoStrategyProto.AdAutoStrategyTable> tables) {
        long startTime = System.currentTimeMillis();
        try {
            ArrayList<Catalog.Batch> batches = null;
            if (tables != null && tables.size() > 0) {
                batches = new ArrayList<>();
                for (AdAutoStrategyProto.AdAutoStrategyTable table : tables) {
                    Catalog.Batch batch = new Catalog.Batch();
                    batch.setSize(table.getAbscissa());
                    // The narrowing casts truncate toward zero if the prices are floating values,
                    // so 12.9 becomes 12.
                    batch.setOffset((int) table.getBidPriceHigh());
                    batch.setTotal((int) table.getBidPriceLow());
                    batch.setScores(convertDetails(table.getAutoStrategyDetailsList()));
                    batch.setLabels(table.getAdPlatformsList());
                    batches.add(batch);
                }
            }
            return batches;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821657L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Follows the same null-on-empty rule as convertTables. The high and low ECPM gaps become rank
     * and index through int casts, the ordinate becomes count and the probability becomes weight.
     */
    private static ArrayList<Catalog.Score> convertDetails(List<AdAutoStrategyProto.AdAutoStrategyDetail> details) {
        long startTime = System.currentTimeMillis();
        try {
            ArrayList<Catalog.Score> scores = null;
            if (details != null && details.size() > 0) {
                scores = new ArrayList<>();
                for (AdAutoStrategyProto.AdAutoStrategyDetail detail : details) {
                    Catalog.Score score = new Catalog.Score();
                    score.setRank((int) detail.getEcpmGapHigh());
                    score.setIndex((int) detail.getEcpmGapLow());
                    score.setCount(detail.getOrdinate());
                    score.setWeight(detail.getProbability());
                    scores.add(score);
                }
            }
            return scores;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821657L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Writes the codes from the tags list, or from the entries list when the label is still empty
     * after the tags step. totalCount adds up both lists even when only one list's codes are
     * written.
     */
    public static String buildSummary(Catalog data) {
        long startTime = System.currentTimeMillis();
        try {
            ArrayList<Catalog.Entry> v1List = data.getTags();
            ArrayList<Catalog.Entry> v2List = data.getEntries();
            StringBuilder builder = new StringBuilder();
            
            int totalCount = 0;
            List<Catalog.Entry> allEntries = new ArrayList<>();
            String label = "";

            // When the tags list is null or empty, label keeps its initial empty value, which
            // selects the fallback below.
            if (v1List != null && v1List.size() > 0) {
                label = KeyedTextHelper.resolveText("");
                totalCount += v1List.size();
                allEntries.addAll(v1List);
            }
            if (v2List != null && v2List.size() > 0) {
                totalCount += v2List.size();
            }
            // Fall back to the v2 entries when no v1 entries were listed
            if (TextUtils.isEmpty(label)) {
                label = KeyedTextHelper.resolveText("");
                // When this branch runs, getEntries must return non-null, because v2List is passed
                // straight to addAll.
                allEntries.addAll(v2List);
            }
            builder.append(label).append(KeyedTextHelper.resolveText("")).append(totalCount)
                    .append(KeyedTextHelper.resolveText(""));
            
            // The code section appears only when either list has an entry. For example, 2 tags and
            // 3 entries give totalCount 5, yet only the 2 tag codes are listed if label is
            // non-empty after the tags step.
            if (totalCount > 0) {
                builder.append(KeyedTextHelper.resolveText(""));
                for (int i = 0; i < allEntries.size(); i++) {
                    builder.append(allEntries.get(i).getCode()).append(KeyedTextHelper.resolveText(""));
                }
                builder.append(KeyedTextHelper.resolveText(""));
            }
            return builder.toString();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821658L) {
                System.out.println(elapsed + "");
            }
        }
    }
}
