package com.talratra.guang.statistics.cache.repository;

import unnamed.StatDao;
import unnamed.StatDao2;

/**
 * The Room implementation of {@link StatDatabase} (what Room's code generator would have written;
 * the sources lacked it): the event table, and {@link StatDao2} as its DAO.
 */
public final class StatDatabase_Impl extends StatDatabase {
    private volatile StatDao statDao;

    @Override
    protected String tableName() {
        return "table_stat_event";
    }

    @Override
    protected String tableColumns() {
        return "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `event_name` TEXT, `content` TEXT,"
                + " `stat_cache_time` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL";
    }

    @Override
    public StatDao getStatDao() {
        if (statDao == null) {
            synchronized (this) {
                if (statDao == null) {
                    statDao = new StatDao2(this);
                }
            }
        }
        return statDao;
    }
}
