package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

@Dao
public interface StatDao {

    /**
     * 批量插入统计事件，冲突时替换旧数据
     *
     * @param statList 统计事件列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Stat> statList);

    /**
     * 插入单条统计事件，冲突时替换旧数据
     *
     * @param stat 统计事件对象
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Stat stat);

    /**
     * 获取未上传的统计事件列表，限制最多 200 条
     *
     * @return 未上传的统计事件列表
     */
    @Query("SELECT * FROM table_stat_event WHERE is_upload = 0 LIMIT 200")
    List<Stat> getPendingStats();

    /**
     * 根据 session_id 列表标记为已上传状态
     *
     * @param stats session_id 列表
     */
    @Query("UPDATE table_stat_event SET uploaded = 1 WHERE session_id IN (:stats)")
    void markUploaded(List<String> stats);

    /**
     * 删除已上传的统计事件数据
     */
    @Query("DELETE FROM table_stat_event WHERE uploaded = 1")
    void deleteUploaded();

    /**
     * 统计数据库中未上传的事件数量
     *
     * @return 未上传事件的数量
     */
    @Query("SELECT count(*) From  table_stat_event WHERE is_upload = 0")
    int countNotUploaded();

    /**
     * 将所有正在上传但尚未上传成功的事件恢复为未上传状态
     */
    @Query("UPDATE table_stat_event SET is_upload = 0 WHERE is_upload = 1 AND uploaded = 0")
    void resetUnuploaded();

    /**
     * 根据 session_id 列表标记为正在上传状态
     *
     * @param stats session_id 列表
     */
    @Query("UPDATE table_stat_event SET is_upload = 1 WHERE session_id IN (:stats)")
    void markAsUploading(List<String> stats);

    /**
     * 将指定 session_id 中正在上传但尚未上传成功的事件恢复为未上传状态
     *
     * @param stats session_id 列表
     */
    @Query("UPDATE table_stat_event SET is_upload = 0 WHERE session_id IN (:stats) AND is_upload = 1 AND uploaded = 0")
    void resetUploading(List<String> stats);
}
