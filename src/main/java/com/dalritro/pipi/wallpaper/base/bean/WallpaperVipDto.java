package com.dalritro.pipi.wallpaper.base.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

/** The VIP part of the device user's info: the VIPs the user holds. */
@Keep
public class WallpaperVipDto {
    private ArrayList<VipBean> wallpaperVipList;

    public ArrayList<VipBean> getWallpaperVipList() { return wallpaperVipList; }
    public void setWallpaperVipList(ArrayList<VipBean> wallpaperVipList) { this.wallpaperVipList = wallpaperVipList; }
}
