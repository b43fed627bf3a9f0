package com.talratra.guang.adcore.ad.material.repo.db;

import unnamed.MaterialInfoDao;
import unnamed.MaterialInfoDaoImpl;

/**
 * The Room implementation of {@link MaterialInfoDatabase} (what Room's code generator would have written;
 * the sources lacked it): the material table, and {@link MaterialInfoDaoImpl} as its DAO.
 */
public final class MaterialInfoDatabase_Impl extends MaterialInfoDatabase {
    private volatile MaterialInfoDao dao;

    @Override
    protected String tableName() {
        return MaterialInfo.TABLE;
    }

    @Override
    protected String tableColumns() {
        return "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `source_id` TEXT, `request_id` TEXT,"
                + " `placement_id` TEXT, `insert_time` INTEGER NOT NULL, `insert_day_in_year` INTEGER NOT NULL";
    }

    @Override
    public MaterialInfoDao getDao() {
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new MaterialInfoDaoImpl(this);
                }
            }
        }
        return dao;
    }
}
