/*
 * Receives loaded magic wallpaper beans and the page number when it changes.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MagicBeanListener : BaseCallback {
    fun onMagicBeansReceived(beans: ArrayList<MagicBean>)
    fun onPageChanged(page: Int)
}
