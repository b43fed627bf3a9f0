/*
 * Hosts a single AvatarFragment, which it adds to the container view when fragments are
 * initialised. It also memoises view lookups by id in a map that clearViewCache empties.
 * Launcher.start opens this activity from any Context.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.content.Context
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.base.BaseActivity

class AvatarAct : BaseActivity() {

    override fun getLayoutId(): Int = com.dalritro.pipi.wallpaper.R.layout.activity_avatar_personalized

    override fun initFragments() {
        super.initFragments()
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, but the transaction may then be missing after a restore.
        supportFragmentManager.beginTransaction().add(dev.utils.R.id.container, AvatarFragment())
            .commitAllowingStateLoss()
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // On a cache miss it falls back to findViewById and stores only non-null results, so an id
        // that is absent from the layout is searched again on every call.
        return viewCache[id] ?: findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, AvatarAct::class.java))
        }
    }

}
