/*
 * Declares the material table's queries: single and batch inserts, deletes by id or before a day,
 * and lookups or counts by session, day or source id.
 */
package unnamed;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.List;

/** The queries on the material table (MaterialInfoDaoImpl; MaterialRepository). */
public interface MaterialInfoDao {
    void insert(MaterialInfo info);

    void insertAll(List<MaterialInfo> infos);

    int deleteById(int id);

    int deleteBefore(int day);

    List<MaterialInfo> findAll();

    List<MaterialInfo> findBySessionId(String sessionId);

    int countBySessionId(String sessionId);

    List<MaterialInfo> findByDay(int day);

    int countBySourceId(String sourceId);
}
