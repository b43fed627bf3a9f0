package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

import unnamed.KeyedTextHelper;

/**
 * One 4D theme of the theme list: its id, name, layers and the file it is stored in
 * ({@link #realThemeFile}, under the cache folder it was downloaded to).
 */
public class ThemesListObject implements Serializable {

    public enum Status { INSTALLED, NOT_INSTALLED }

    public boolean backIs4D;
    public boolean middleIs4D;
    public boolean frontIs4D;
    public boolean includedMiddle;
    public boolean includedFront;
    public boolean payed;
    public int category;
    public int idx;
    public int mVersion;
    public int tokensCost;
    public long uploaded;
    public String keywords;
    public String themeFile;
    public String themeInfo;
    public String themeName;
    public String realThemeFile;
    public Status status = Status.NOT_INSTALLED;

    public ThemesListObject() {}

    public ThemesListObject(String folder, JSONObject json) {
        idx = json.optInt(KeyedTextHelper.resolveText(""));
        themeFile = json.optString(KeyedTextHelper.resolveText(""));
        themeName = json.optString(KeyedTextHelper.resolveText(""));
        realThemeFile = folder + File.separator + themeFile;
        status = new File(realThemeFile).exists() ? Status.INSTALLED : Status.NOT_INSTALLED;
    }
}
