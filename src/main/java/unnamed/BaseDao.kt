package unnamed

/** What every DAO of AppWidgetDatabase offers: inserting one entity, giving its row id; updating entities, giving the count. */
abstract class BaseDao<T> {
    abstract fun insert(entity: T): Long

    abstract fun update(vararg entities: T): Int
}
