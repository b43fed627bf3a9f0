package com.dalritro.pipi.wallpaper.base.bean;

import androidx.annotation.Keep;

/** One VIP the user holds (type and the date text the server gives for it). */
@Keep
public class VipBean {
    private int vipType;
    private String vipDate;

    public int getVipType() { return vipType; }
    public void setVipType(int vipType) { this.vipType = vipType; }
    public String getVipDate() { return vipDate; }
    public void setVipDate(String vipDate) { this.vipDate = vipDate; }
}
