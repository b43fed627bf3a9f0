/*
 * Builds and keys the Room rows for shown ad material. createInstance stamps a row with its insert
 * time and that time's day of the year. getUniqueId joins the row's session and source into the
 * key under which its material is kept.
 */
package com.talratra.guang.adcore.ad.material.repo.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

import unnamed.ExpiryChecker;

/** One ad material shown (MaterialRepository): which session showed which source, and the day it was stored. */
@Entity(tableName = MaterialInfo.TABLE)
public class MaterialInfo {
    public static final String TABLE = "material_info";

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "session_id")
    public String sessionId;

    @ColumnInfo(name = "source_id")
    public String sourceId;

    @ColumnInfo(name = "request_id")
    public String requestId;

    @ColumnInfo(name = "placement_id")
    public String placementId;

    @ColumnInfo(name = "insert_time")
    public long insertTime;

    /**
     * Day of the year from 1 to 366 in the device's default time zone; it repeats every year, so
     * it does not tell years apart.
     */
    @ColumnInfo(name = "insert_day_in_year")
    public long insertDayInYear;

    public static MaterialInfo createInstance(String sessionId, String sourceId, String requestId) {
        return createInstance(sessionId, sourceId, requestId, ExpiryChecker.now());
    }

    public static MaterialInfo createInstance(String sessionId, String sourceId, String requestId, long insertTime) {
        MaterialInfo info = new MaterialInfo();
        info.sessionId = sessionId;
        info.sourceId = sourceId;
        info.requestId = requestId;
        info.insertTime = insertTime;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(insertTime);
        info.insertDayInYear = calendar.get(Calendar.DAY_OF_YEAR);
        return info;
    }

    /** The key under which a session's material of one source is kept. */
    public static String getSessionId(String sourceId, String sessionId) {
        // Session comes first in the key, even though the parameter order is source then session:
        // source "src9" and session "s1" give "s1_src9".
        return sessionId + "_" + sourceId;
    }

    public String getUniqueId() {
        return getSessionId(sourceId, sessionId);
    }

    public String getRequestId() {
        return requestId;
    }
}
