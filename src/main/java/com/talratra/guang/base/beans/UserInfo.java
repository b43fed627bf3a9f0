/*
 * A plain mutable holder. Each field has a getter and a setter that store the value as given, with
 * no checks, so null strings and any numbers pass through unchanged. Nothing here ties the fields
 * together, and each one is set on its own.
 */
package com.talratra.guang.base.beans;

/** The SDK user record (parsed from the user-info answer): account flags, device and time stamps. */
public class UserInfo {
    /**
     * Both time stamps are raw longs, and they stay 0 until set. This class fixes neither their
     * unit nor their zone.
     */
    private long ctime;
    private long currentTimeStamp;
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    private String aliUserId;
    private String deviceId;
    private String currentCity;
    private String userId;
    /**
     * The token is stored as given, and this class never checks or clears it.
     */
    private String token;
    private int mustangUserNum;

    public long getCtime() { return ctime; }
    public void setCtime(long ctime) { this.ctime = ctime; }
    public long getCurrentTimeStamp() { return currentTimeStamp; }
    public void setCurrentTimeStamp(long currentTimeStamp) { this.currentTimeStamp = currentTimeStamp; }
    public boolean isBindWeixinFlag() { return bindWeixinFlag; }
    public void setBindWeixinFlag(boolean bindWeixinFlag) { this.bindWeixinFlag = bindWeixinFlag; }
    public boolean isBindAliFlag() { return bindAliFlag; }
    public void setBindAliFlag(boolean bindAliFlag) { this.bindAliFlag = bindAliFlag; }
    public String getAliUserId() { return aliUserId; }
    public void setAliUserId(String aliUserId) { this.aliUserId = aliUserId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getCurrentCity() { return currentCity; }
    public void setCurrentCity(String currentCity) { this.currentCity = currentCity; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getMustangUserNum() { return mustangUserNum; }
    public void setMustangUserNum(int mustangUserNum) { this.mustangUserNum = mustangUserNum; }

    @Override
    public String toString() {
        // Only ctime, the two bind flags, deviceId and currentCity are printed. The token, both
        // user ids, currentTimeStamp and mustangUserNum stay out of the output.
        return "UserInfo{ctime=" + ctime + ", bindWeixinFlag=" + bindWeixinFlag + ", bindAliFlag=" + bindAliFlag
                + ", deviceId=" + deviceId + ", currentCity=" + currentCity + "}";
    }
}
