/*
 * Thin facade that forwards gift float-view calls to NewUserGiftManage; attach and
 * bindRecyclerView make the same call.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

/**
 * 描述 新用户礼物帮助类
 */
object NewUserGiftHelper {

    /**
     * The scroll-idle signal drives the gift animation.
     */
    fun playGiftAnimation() {
        NewUserGiftManage.onScrollIdle()
    }

    fun bindGiftView(view: View) {
        //绑定礼物视图
        NewUserGiftManage.showFloatView(view)
    }

    fun dismissGift() {
        NewUserGiftManage.dismissFloatView()
    }

    fun showGift() {
        NewUserGiftManage.fadeInFloatIfShown()
    }

    /**
     * Alias for bindRecyclerView, which adds NewUserGiftManage's scroll listener to the list.
     */
    fun attach(list: RecyclerView) = bindRecyclerView(list)

    fun bindRecyclerView(rvHome: RecyclerView) {
        //绑定数据列表
        NewUserGiftManage.addScrollListener(rvHome)
    }
}
