/*
 * A TypeNode counts as an error type exactly when its constructor is an UnresolvedConstructor.
 */
package unnamed

fun TypeNode.isErrorType() = constructor is UnresolvedConstructor
