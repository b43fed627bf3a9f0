/*
 * Room data access for widget configs. It has abstract queries, methods that only forward to them
 * under other names, and two helpers built on them. findMatch scans the configs that share a code
 * for identical settings text. updateConfig reads a row, changes its settings and writes it back.
 */
package unnamed;

import androidx.room.Dao;

import java.util.List;

/**
 * The widget configs (WidgetConfigEntity) in AppWidgetDatabase: the queries that the generated
 * RecordDaoImpl implements, and the names the callers use for them.
 */
@Dao
public abstract class ConfigDao {
    public abstract List<WidgetConfigEntity> findByIds(List<String> ids);

    public abstract List<WidgetConfigEntity> findAllByName(String code);

    public abstract WidgetConfigEntity findById(int rowId);

    public abstract void updateNameById(int rowId, String name);

    public abstract WidgetConfigEntity findEntityById(int id);

    public abstract void deleteById(int id);

    public abstract WidgetConfigEntity findFirstByName(String code);

    public abstract List<WidgetConfigEntity> findAll();

    public abstract int updateAll(WidgetConfigEntity... entities);

    public abstract long insert(WidgetConfigEntity entity);

    public abstract List<WidgetConfigEntity> findAllByKey(String key);

    public WidgetConfigEntity findConfigById(int rowId) {
        return findById(rowId);
    }

    public WidgetConfigEntity getById(int rowId) {
        return findById(rowId);
    }

    /**
     * Goes to findEntityById, not findById like the two methods above.
     */
    public WidgetConfigEntity getByRowId(int rowId) {
        return findEntityById(rowId);
    }

    public List<WidgetConfigEntity> findByCode(String code) {
        return findAllByName(code);
    }

    /**
     * Like findByCode, this returns findAllByName's list for the code.
     */
    public List<WidgetConfigEntity> queryByType(String code) {
        return findAllByName(code);
    }

    /**
     * The name is passed to findAllByKey, not to findAllByName.
     */
    public List<WidgetConfigEntity> findByName(String name) {
        return findAllByKey(name);
    }

    /** The stored config of the same style with the same settings, if any. */
    public WidgetConfigEntity findMatch(WidgetConfigEntity config) {
        // Returns the first entity, in query order, whose settings string equals the given one;
        // null when none matches or no entity has that code.
        for (WidgetConfigEntity entity : findAllByName(config.getCode())) {
            if (entity.getConfig().equals(config.getConfig())) {
                return entity;
            }
        }
        return null;
    }

    public void updateConfig(int rowId, String config) {
        // A missing row makes this do nothing; updateAll's count is dropped.
        WidgetConfigEntity entity = findById(rowId);
        if (entity != null) {
            entity.setConfig(config);
            updateAll(entity);
        }
    }
}
