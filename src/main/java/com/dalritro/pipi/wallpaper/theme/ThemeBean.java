/*
 * A desktop theme as the list and detail pages read it, with only id and itemType settable. As a
 * MultiItemEntity, its itemType picks the adapter row. As a BaseBean, it reports its id and VIP
 * level through getExecId and getExecVipFeatures.
 */
package com.dalritro.pipi.wallpaper.theme;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalritro.pipi.wallpaper.base.bean.BaseBean;
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean;

import java.util.List;

/** A desktop theme: its wallpapers, app icons, widgets and preview carousel (item type 0; 1 and 2 are ad rows). */
@Keep
public class ThemeBean extends BaseBean implements MultiItemEntity {
    private int id;
    private String themeTitle;
    private String coverImg;
    private String usedCountStr;
    private Integer vipFeatures = 0;
    private Author author;
    private List<ThemeWallpaperBean> wps;
    private List<ThemeWallpaperBean> dynamicWps;
    private List<AppInfoBean> apps;
    private List<WidgetBean> widgets;
    private List<PreImgBean> carousels;
    private int itemType;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getThemeTitle() { return themeTitle; }
    public String getCoverImg() { return coverImg; }
    public String getUsedCountStr() { return usedCountStr; }
    /**
     * Returns the boxed value, null included; callers that want an int should use
     * getExecVipFeatures.
     */
    public Integer getVipFeatures() { return vipFeatures; }
    public Author getAuthor() { return author; }
    /**
     * The list getters hand out the stored lists themselves, not copies, and return null for a
     * list that was never filled.
     */
    public List<ThemeWallpaperBean> getWps() { return wps; }
    public List<ThemeWallpaperBean> getDynamicWps() { return dynamicWps; }
    public List<AppInfoBean> getApps() { return apps; }
    public List<WidgetBean> getWidgets() { return widgets; }
    public List<PreImgBean> getCarousels() { return carousels; }

    @Override
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }

    @Override
    public String getExecId() { return String.valueOf(id); }

    /**
     * Unboxes vipFeatures, treating null as 0, so the int return never throws.
     */
    @Override
    public int getExecVipFeatures() { return vipFeatures == null ? 0 : vipFeatures; }
}
