/*
 * Room DAO for widget records in the DesktopAppWidgetPo table, inheriting the generic operations
 * from BaseDao. It offers lookups by id as LiveData or as a direct query, plus list, delete and
 * timestamp updates. updateWidgetRecord writes to the config DAO and the widget timestamp inside
 * one transaction.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Transaction
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

@Dao
abstract class WidgetDao : BaseDao<WidgetInfo>() {


    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun observeById(appWidgetId: Int): LiveData<WidgetInfo>

    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun findById(appWidgetId: Int): WidgetInfo?

    @Query("select * from DesktopAppWidgetPo")
    abstract fun getAll(): List<WidgetInfo>

    /**
     * This filters on myWidgetId, not id, unlike the two lookups above.
     */
    @Query("select * from DesktopAppWidgetPo where myWidgetId in (:ids)")
    abstract fun findByIds(ids: List<Int>): List<WidgetInfo>

    /**
     * updateTime defaults to the current time in milliseconds.
     */
    @Query("update DesktopAppWidgetPo set updateTime=:updateTime where myWidgetId=:myWidgetId")
    abstract fun updateTimeById(
        myWidgetId: Int,
        updateTime: Long = System.currentTimeMillis()
    )


    @Delete
    abstract fun deleteWidget(db: WidgetInfo)

    /**
     * The config write and the timestamp update are committed together or not at all.
     */
    @Transaction
    open fun updateWidgetRecord(id: Int, text: String) {
        val configDao = AppWidgetDatabase.getInstance().getConfigDao()
        configDao.updateConfig(id, text)
        updateTimeById(id)
    }
}
