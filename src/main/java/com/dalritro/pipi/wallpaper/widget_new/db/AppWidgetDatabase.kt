/*
 * Declares a Room database over the widget config and widget info tables, exposed through one
 * process-wide instance that three accessors return alike. Callers reach the two DAOs through that
 * instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalritro.pipi.wallpaper.MainApplication
import unnamed.ConfigDao
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetDao
import unnamed.WidgetInfo

@Database(entities = [WidgetConfigEntity::class, WidgetInfo::class], version = 1, exportSchema = true)
abstract class AppWidgetDatabase: RoomDatabase() {

    abstract fun getWidgetDao(): WidgetDao
    abstract fun getConfigDao(): ConfigDao

    companion object {

        /**
         * Built on first access under a lock, so concurrent first callers share one instance. A
         * schema version change wipes stored rows instead of migrating, and queries are allowed on
         * the main thread. It needs the cached application to be set already, or the non-null
         * assertion throws.
         */
        val INSTANCE: AppWidgetDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(
                MainApplication.getCachedInstance()!!, AppWidgetDatabase::class.java, KeyedTextHelper.parse("")
            ).fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }

        val dataBase: AppWidgetDatabase get() = INSTANCE

        @JvmStatic
        fun getDatabase(): AppWidgetDatabase = INSTANCE

        @JvmStatic
        fun getInstance(): AppWidgetDatabase = INSTANCE
    }
}
