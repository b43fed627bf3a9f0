/*
 * Holds two mutable permission flags, backgroundPopPermission and lockShowPermission, both false
 * by default.
 */
package unnamed

data class PermissionState(
  var backgroundPopPermission: Boolean = false,
  var lockShowPermission: Boolean = false
)
