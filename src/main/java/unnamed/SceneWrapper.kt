/*
 * Mutable holder for an OpenScene, defaulting to OpenScene.COMMON.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.message.OpenScene

data class SceneWrapper(var scene: OpenScene = OpenScene.COMMON)
