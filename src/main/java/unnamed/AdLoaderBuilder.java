package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * What a caller asks a loader pool ({@link LoaderManager#obtainLoader}) for: the group, the page and
 * ad slot it prefers, a loader it already holds, whether the loader taken stays in the pool, whether a
 * loader whose ad is on show is passed over, and whether a loader without an ad may be handed out.
 */
public final class AdLoaderBuilder {
    private final String groupName;
    private final boolean skipReset;
    private final String page;
    private final String slotId;
    private final AdLoader preferredLoader;
    private final boolean checkExist;
    private final boolean allowUsed;

    private AdLoaderBuilder(Builder builder) {
        groupName = builder.groupName;
        skipReset = !builder.cacheable;
        page = builder.positionId;
        slotId = builder.source;
        preferredLoader = builder.fallback;
        checkExist = builder.rewarded;
        allowUsed = builder.allowEmpty;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The loader taken is not marked as fetched (a peek). */
    public boolean isSkipReset() {
        return skipReset;
    }

    public String getPage() {
        return page;
    }

    public String getSlotId() {
        return slotId;
    }

    public AdLoader getPreferredLoader() {
        return preferredLoader;
    }

    public boolean isCheckExist() {
        return checkExist;
    }

    public boolean isAllowUsed() {
        return allowUsed;
    }

    public static final class Builder {
        private final String groupName;
        private boolean cacheable;
        private String positionId;
        private String source;
        private AdLoader fallback;
        private boolean rewarded;
        private boolean allowEmpty;

        private Builder(String groupName) {
            this.groupName = groupName;
        }

        public static Builder of(String groupName) {
            return new Builder(groupName);
        }

        /** The loader taken is fetched from the pool (false: only looked at). */
        public Builder setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setFallback(AdLoader fallback) {
            this.fallback = fallback;
            return this;
        }

        /** A rewarded slot passes over a loader whose ad is on show. */
        public Builder setRewarded(boolean rewarded) {
            this.rewarded = rewarded;
            return this;
        }

        public Builder setAllowEmpty(boolean allowEmpty) {
            this.allowEmpty = allowEmpty;
            return this;
        }

        public AdLoaderBuilder build() {
            return new AdLoaderBuilder(this);
        }
    }
}
