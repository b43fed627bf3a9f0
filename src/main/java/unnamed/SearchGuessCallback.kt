/*
 * Callback receiving loaded search-guess data, which may be null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

interface SearchGuessCallback : BaseCallback {
    fun onGuessLoaded(parent: SearchGuessParentBean?)
}
