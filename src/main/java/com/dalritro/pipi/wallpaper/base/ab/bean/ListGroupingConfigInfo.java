/*
 * Serializable bean for one grouping configuration record whose configData field holds JSON text.
 * getAbValue parses that text with fastjson on every call and reads one string entry under a key
 * resolved through KeyedTextHelper. The other members are plain getters and setters.
 */
package com.dalritro.pipi.wallpaper.base.ab.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import unnamed.KeyedTextHelper;

public class ListGroupingConfigInfo implements Serializable {
    private long id;
    private int status;
    private String prdId;
    private String deviceLastLetter;
    /**
     * Raw JSON text that only getAbValue reads; it is stored as a string and never cached in
     * parsed form.
     */
    private String configData;
    private String desc;
    private int code;

    public String getAbValue() {
        // parseObject returns null for null text, which ends in an empty string; malformed JSON
        // throws a fastjson JSONException instead.
        JSONObject totalEffect = JSON.parseObject(configData);
        if (totalEffect == null) {
            return "";
        }

        String abValue = totalEffect.getString(KeyedTextHelper.resolveText(""));
        // A missing key also becomes an empty string, so the result is never null.
        if (abValue == null) {
            return "";
        }

        return abValue;
    }

    public int getCode() {
        return code;
    }

    public String getConfigData() {
        return configData;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeviceLastLetter() {
        return deviceLastLetter;
    }

    public long getId() {
        return id;
    }

    public String getPrdId() {
        return prdId;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDeviceLastLetter(String deviceLastLetter) {
        this.deviceLastLetter = deviceLastLetter;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
