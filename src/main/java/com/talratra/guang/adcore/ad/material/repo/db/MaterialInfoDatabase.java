package com.talratra.guang.adcore.ad.material.repo.db;

import androidx.room.Database;

import unnamed.MaterialInfoDao;
import unnamed.SingleTableDatabase;

/** The ad SDK's database of the materials shown (MaterialRepository). */
@Database(entities = {MaterialInfo.class}, version = 1, exportSchema = false)
public abstract class MaterialInfoDatabase extends SingleTableDatabase {
    public abstract MaterialInfoDao getDao();
}
