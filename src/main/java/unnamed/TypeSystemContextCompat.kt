package unnamed

/**
 * Type system context which includes common operations
 * for both base type system context and type system common
 */
interface TypeSystemContextCompat : TypeSystemContext, TypeSystemCommonContext
