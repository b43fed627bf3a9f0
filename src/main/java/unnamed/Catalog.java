package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's automatic bidding strategies (AdStrategyManager, cached by MmkvSessionCache): per ad
 * position type an entry of price bands (Batch: the networks it names and its price range), each with
 * score bands (Score: a gap range and its weight). v1 strategies are the tags, v2 ones the entries.
 */
public class Catalog {
    private ArrayList<Entry> tags;
    private ArrayList<Entry> entries;
    private final ArrayList<Entry> pendingItems = new ArrayList<>();

    public ArrayList<Entry> getTags() { return tags; }
    public void setTags(ArrayList<Entry> tags) { this.tags = tags; }
    public ArrayList<Entry> getEntries() { return entries; }
    /** Keeps the caller's list: the callers go on filling it after handing it over. */
    public void setEntries(List<Entry> entries) {
        this.entries = entries == null || entries instanceof ArrayList ? (ArrayList<Entry>) entries : new ArrayList<>(entries);
    }
    /** Entries named by a file answer whose price bands are still to be read. */
    public ArrayList<Entry> getPendingItems() { return pendingItems; }

    public static class Entry {
        private String code;
        private String name;
        private int priority;
        private ArrayList<Batch> batches;

        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        /** The ad position type the strategy is for. */
        public int getPriority() { return priority; }
        public void setPriority(int priority) { this.priority = priority; }
        public ArrayList<Batch> getBatches() { return batches; }
        public void setBatches(ArrayList<Batch> batches) { this.batches = batches; }
    }

    public static class Batch {
        private int size;
        private int offset;
        private int total;
        private ArrayList<Score> scores;
        private List<String> labels;

        public int getSize() { return size; }
        public void setSize(int size) { this.size = size; }
        /** The price range's ends. */
        public int getOffset() { return offset; }
        public void setOffset(int offset) { this.offset = offset; }
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public ArrayList<Score> getScores() { return scores; }
        public void setScores(ArrayList<Score> scores) { this.scores = scores; }
        /** The ad networks the band is for. */
        public List<String> getLabels() { return labels; }
        public void setLabels(List<String> labels) { this.labels = labels; }
    }

    public static class Score {
        private int rank;
        private int index;
        private int count;
        private double weight;

        public int getRank() { return rank; }
        public void setRank(int rank) { this.rank = rank; }
        public int getIndex() { return index; }
        public void setIndex(int index) { this.index = index; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public double getWeight() { return weight; }
        public void setWeight(double weight) { this.weight = weight; }
    }
}
