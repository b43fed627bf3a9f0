/*
 * A plain serializable holder for one picked local picture or video: its id, path, name, size and
 * MIME type. Each value is set and read through its own getter and setter, with no checks.
 */
package com.dalritro.pipi.wallpaper.make;

import java.io.Serializable;

/**
 * 用户选中的本地图片或视频，交给制作页
 */
public class MakeWallpaperParameters implements Serializable {
    /**
     * Every field is null, and size is 0, until its setter is called. Nothing here checks a value.
     */
    private String id;
    private String path;
    private String name;
    private long size;
    private String mimeType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
