package unnamed

/** What every DAO of AppWidgetDatabase offers: inserting one entity, giving its row id. */
abstract class BaseDao<T> {
    abstract fun insert(entity: T): Long
}
