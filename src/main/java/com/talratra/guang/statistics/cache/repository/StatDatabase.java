package com.talratra.guang.statistics.cache.repository;

import androidx.room.Database;

import unnamed.SingleTableDatabase;
import unnamed.StatDao;

/** The SDK's statistics database: the events waiting to be sent. */
@Database(entities = {Stat.class}, version = 1, exportSchema = false)
public abstract class StatDatabase extends SingleTableDatabase {
    public abstract StatDao getStatDao();
}
