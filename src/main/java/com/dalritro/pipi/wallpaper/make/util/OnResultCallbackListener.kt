package com.dalritro.pipi.wallpaper.make.util

import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.luck.picture.lib.entity.LocalMedia

/** Base of the make-type chooser: lays out its items, then hears what the media picker returns. */
abstract class OnResultCallbackListener<T> : BaseActivity() {

    abstract fun bindItems()

    /** [result] was picked ([resultCode]: picture or video) for the make page [host] */
    abstract fun onResult(resultCode: Int, host: Class<*>, result: ArrayList<LocalMedia>)

    abstract fun onCancel()

    override fun initViews() {
        super.initViews()
        bindItems()
    }
}
