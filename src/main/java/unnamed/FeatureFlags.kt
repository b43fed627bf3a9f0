/*
 * Flags defaulting to false except isUserFrontend; DefaultFeatureFlags uses every default.
 */
package unnamed

interface FeatureFlags {

    object DefaultFeatureFlags : FeatureFlags

    fun isSynthetic() = false
    fun isExternal() = false
    fun isDeprecated() = false
    fun isHidden() = false
    fun isExperimental() = false
    fun isUserFrontend() = true
}
