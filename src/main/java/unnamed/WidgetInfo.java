package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A widget placed on the home screen: its app widget id, the row id of the WidgetConfigEntity
 * it shows, and when it was last updated (table DesktopAppWidgetPo of AppWidgetDatabase).
 */
@Entity(tableName = "DesktopAppWidgetPo")
public class WidgetInfo {
    @PrimaryKey
    private final int id;
    private final int myWidgetId;
    private final long updateTime;

    public WidgetInfo(int id, int myWidgetId, long updateTime) {
        this.id = id;
        this.myWidgetId = myWidgetId;
        this.updateTime = updateTime;
    }

    public int getId() {
        return id;
    }

    public int getPageId() {
        return myWidgetId;
    }

    public long getUpdatedAt() {
        return updateTime;
    }

    public int getWidgetId() {
        return id;
    }

    public int getConfigId() {
        return myWidgetId;
    }
}
