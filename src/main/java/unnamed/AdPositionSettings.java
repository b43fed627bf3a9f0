/*
 * A plain mutable holder with no logic beyond field access. Every field starts at its Java default
 * (null, 0, 0.0, false) and changes only through its setter or appendGroup, with no range or null
 * checks. The getter and setter groups below serve different callers, so a value one stage writes
 * is read by a later one, and nothing here enforces that order. Some fields have only a getter in
 * this class and others only a setter. firstLoadTime and initTime are boxed Longs, the only
 * numeric fields that can be null.
 */
package unnamed;

/**
 * One ad load's record: the request's identity (app, channel, device, position, session), the strategy
 * plan it ran under (plan id and name, prices) and what became of it (times, codes, flags); the
 * loaders fill it and the reports read it. It is also read from the SDK's JSON (ResponseCache).
 */
public class AdPositionSettings {
    /**
     * These request-identity strings are null on a new object. Most have only a getter here;
     * extra, planId, planName, positionId, sdkVersion and sessionId also get setters further down.
     */
    private String appId;
    private String channel;
    private String deviceId;
    private String extra;
    private String header3;
    private String loadMode;
    private String oaid;
    private String planId;
    private String planName;
    private String positionId;
    private String productId;
    private String sceneId;
    private String sdkVersion;
    private String sessionId;
    private String sourceType;
    private String token;
    private String versionName;
    /**
     * The prices are 0.0 until set. Their setters sit with the AdPreloader members further down.
     */
    private double ecpm;
    private double bidEcpm;
    private double floorPrice;
    /**
     * bidValue is a separate field from bidEcpm, and writing one never changes the other. This
     * class has no getter for bidValue.
     */
    private double bidValue;
    /**
     * From here to enabled, only createdMillis, startTime, timeout, resultCode and typeCode can be
     * read back through a getter in this class.
     */
    private String category2;
    private String debugValue;
    /**
     * groupInfo is replaced whole by setGroupInfo or extended by appendGroup. appendGroup adds no
     * separator: "A" then "B" gives "AB", and appending to null yields just the new text.
     */
    private String groupInfo;
    private String sessionKey;
    private String userId;
    /**
     * The times are stored exactly as given. Nothing checks that deadlineMillis comes after
     * createdMillis or that timeout is positive.
     */
    private long createdMillis;
    private long deadlineMillis;
    private long startTime;
    private long timeout;
    private int level2;
    /**
     * Before any setter runs, resultCode and typeCode read as 0, which a reader cannot tell apart
     * from a code of 0 that was actually set.
     */
    private int resultCode;
    private int typeCode;
    /**
     * These flags are false until set, and none of them has a getter in this class.
     */
    private boolean flag;
    private boolean verified;
    private boolean enabled;

    public String getAppId() { return appId; }
    public String getChannel() { return channel; }
    public String getDeviceId() { return deviceId; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getHeader3() { return header3; }
    public String getLoadMode() { return loadMode; }
    public String getOaid() { return oaid; }
    public String getPlanId() { return planId; }
    public String getPlanName() { return planName; }
    public String getPositionId() { return positionId; }
    public String getProductId() { return productId; }
    public String getSceneId() { return sceneId; }
    public String getSdkVersion() { return sdkVersion; }
    public String getSessionId() { return sessionId; }
    public String getSourceType() { return sourceType; }
    public String getToken() { return token; }
    public String getVersionName() { return versionName; }
    /**
     * The price getters return 0.0 when a price was never set, the same value as a genuine zero
     * price.
     */
    public double getEcpm() { return ecpm; }
    public double getBidEcpm() { return bidEcpm; }
    public double getFloorPrice() { return floorPrice; }
    public void setBidValue(double bidValue) { this.bidValue = bidValue; }
    public void setCategory2(String category2) { this.category2 = category2; }
    public void setDebugValue(String debugValue) { this.debugValue = debugValue; }
    public void setGroupInfo(String groupInfo) { this.groupInfo = groupInfo; }
    public void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }
    public void setUserId(String userId) { this.userId = userId; }
    /**
     * These setters only store what they are given. Only createdMillis, startTime and timeout
     * among the times have getters, further down.
     */
    public void setCreatedMillis(long createdMillis) { this.createdMillis = createdMillis; }
    public void setDeadlineMillis(long deadlineMillis) { this.deadlineMillis = deadlineMillis; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setTimeout(long timeout) { this.timeout = timeout; }
    public void setLevel2(int level2) { this.level2 = level2; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public void setTypeCode(int typeCode) { this.typeCode = typeCode; }
    public void setFlag(boolean flag) { this.flag = flag; }
    public void setVerified(boolean verified) { this.verified = verified; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    // members used by AdWaterfallManager
    /** When the loader's bid started, and when its load and its bid ended (uptime). */
    private long bidUptime;
    /**
     * These end times pair with bidUptime. A caller taking end minus start gets a duration:
     * bidUptime 1000 and bidEndTime 1250 give 250. An end that was never set is 0, so subtracting
     * gives a negative value.
     */
    private long loadEndTime;
    private long bidEndTime;
    public long getBidUptime() { return bidUptime; }
    public void setBidUptime(long bidUptime) { this.bidUptime = bidUptime; }
    public long getLoadEndTime() { return loadEndTime; }
    public void setLoadEndTime(long loadEndTime) { this.loadEndTime = loadEndTime; }
    public long getBidEndTime() { return bidEndTime; }
    public void setBidEndTime(long bidEndTime) { this.bidEndTime = bidEndTime; }

    // members used by AdBidController
    /** The load's identity, tag and mode flags in binary. */
    private int cachedIndex;
    /**
     * tag and flagsBinary have setters only. cachedIndex is read back through getCachedIndex
     * further down.
     */
    private String tag;
    private String flagsBinary;

    public void setCachedIndex(int cachedIndex) { this.cachedIndex = cachedIndex; }
    public void setTag(String tag) { this.tag = tag; }
    public void setFlagsBinary(String flagsBinary) { this.flagsBinary = flagsBinary; }
    /**
     * This setter overwrites the positionId that getPositionId near the top returns.
     */
    public void setPositionId(String positionId) { this.positionId = positionId; }

    // members used by the ad-source loaders (J4)
    /** The shown ad came from the network's cache. */
    private boolean cached;
    /**
     * The value written here is read back by isCached further down.
     */
    public void setCached(boolean cached) { this.cached = cached; }

    /** Adds a pool group's description to the group info (LoaderTaskFactory: the group before and after a loader joins it). */
    public void appendGroup(String group) { this.groupInfo = groupInfo == null ? group : groupInfo + group; }
    // members used by the CSJ loaders (BaseBiddingAdLoader): what the loaded ad's extra info and media extras name
    private String sessionName;
    /**
     * Of these strings, only sessionName, message (through getMessage further down) and summary3
     * can be read back. summary3 has a getter but no setter, so it is null on a new object.
     */
    private String providerClass;
    private String category3;
    private String message;
    private String caption;
    private String userAgent2;
    private String summary3;
    private String body;
    private String legacyCode;
    public String getSessionName() { return sessionName; }
    public void setSessionName(String sessionName) { this.sessionName = sessionName; }
    public void setProviderClass(String providerClass) { this.providerClass = providerClass; }
    public void setCategory3(String category3) { this.category3 = category3; }
    public void setMessage(String message) { this.message = message; }
    public void setCaption(String caption) { this.caption = caption; }
    public void setUserAgent2(String userAgent2) { this.userAgent2 = userAgent2; }
    public String getSummary3() { return summary3; }
    public void setBody(String body) { this.body = body; }
    public void setLegacyCode(String legacyCode) { this.legacyCode = legacyCode; }
    // members used by the GDT and CSJ loaders (RewardVideoAdapter2, BaseBiddingAdLoader)
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }

    // members used by AdPreloader (a position load's record: its request, the config it ran under, its result)
    private int loadStatus;
    /**
     * loadStatus and success are written separately. Nothing keeps them consistent, so a reader
     * should not infer one from the other.
     */
    private boolean success;
    /**
     * A null firstLoadTime or initTime means "not recorded". Unboxing the getter's null result
     * into a long throws NullPointerException.
     */
    private Long firstLoadTime;
    private Long initTime;
    /**
     * loadTime is a primitive, so an unset load time reads as 0 rather than null.
     */
    private long loadTime;
    private int strategyMode;
    private int loadIndex;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private String vAdPosId;
    private String vadPosName;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String triggerId;
    /**
     * priority reads as 0 until it is set.
     */
    private int priority;
    private String requestId;
    private long requestTime;
    private String autoStrategyId;
    private int autoStrategyType;
    /**
     * This is the only setter for sessionId, whose getter sits with the identity getters at the
     * top.
     */
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public int getLoadStatus() { return loadStatus; }
    public void setLoadStatus(int loadStatus) { this.loadStatus = loadStatus; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public int getResultCode() { return resultCode; }
    public int getTypeCode() { return typeCode; }
    public String getMessage() { return message; }
    public long getStartTime() { return startTime; }
    public long getTimeout() { return timeout; }
    public long getCreatedMillis() { return createdMillis; }
    public boolean isCached() { return cached; }
    public int getCachedIndex() { return cachedIndex; }
    /**
     * This getter can return null; check it before unboxing.
     */
    public Long getFirstLoadTime() { return firstLoadTime; }
    public void setFirstLoadTime(Long firstLoadTime) { this.firstLoadTime = firstLoadTime; }
    public Long getInitTime() { return initTime; }
    public void setInitTime(Long initTime) { this.initTime = initTime; }
    public long getLoadTime() { return loadTime; }
    public void setLoadTime(long loadTime) { this.loadTime = loadTime; }
    /**
     * These setters are the only way to write the price fields declared near the top.
     */
    public void setEcpm(double ecpm) { this.ecpm = ecpm; }
    public void setBidEcpm(double bidEcpm) { this.bidEcpm = bidEcpm; }
    public void setFloorPrice(double floorPrice) { this.floorPrice = floorPrice; }
    public void setPlanId(String planId) { this.planId = planId; }
    public void setPlanName(String planName) { this.planName = planName; }
    public int getStrategyMode() { return strategyMode; }
    public void setStrategyMode(int strategyMode) { this.strategyMode = strategyMode; }
    public int getLoadIndex() { return loadIndex; }
    public void setLoadIndex(int loadIndex) { this.loadIndex = loadIndex; }
    public String getAdPosName() { return adPosName; }
    public void setAdPosName(String adPosName) { this.adPosName = adPosName; }
    public int getAdPositionType() { return adPositionType; }
    public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
    public String getAdPositionTypeName() { return adPositionTypeName; }
    public void setAdPositionTypeName(String adPositionTypeName) { this.adPositionTypeName = adPositionTypeName; }
    public String getVAdPosId() { return vAdPosId; }
    /**
     * vAdPosId and vadPosName differ in case. Each accessor follows its own field's spelling:
     * getVAdPosId for one, getVadPosName for the other.
     */
    public void setVAdPosId(String vAdPosId) { this.vAdPosId = vAdPosId; }
    public String getVadPosName() { return vadPosName; }
    public void setVadPosName(String vadPosName) { this.vadPosName = vadPosName; }
    public String getStgId() { return stgId; }
    public void setStgId(String stgId) { this.stgId = stgId; }
    public String getStgName() { return stgName; }
    public void setStgName(String stgName) { this.stgName = stgName; }
    public String getCrowdId() { return crowdId; }
    public void setCrowdId(String crowdId) { this.crowdId = crowdId; }
    public String getTriggerId() { return triggerId; }
    public void setTriggerId(String triggerId) { this.triggerId = triggerId; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public long getRequestTime() { return requestTime; }
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
    public String getAutoStrategyId() { return autoStrategyId; }
    public void setAutoStrategyId(String autoStrategyId) { this.autoStrategyId = autoStrategyId; }
    public int getAutoStrategyType() { return autoStrategyType; }
    public void setAutoStrategyType(int autoStrategyType) { this.autoStrategyType = autoStrategyType; }

    // members used by AdLoadUtil
    /** The task the loader's layer runs (its position type's task type). */
    private int task;

    /**
     * task is 0 until setTask runs.
     */
    public void setTask(int task) { this.task = task; }
    public int getTask() { return task; }
}
