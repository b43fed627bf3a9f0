/*
 * Loads a magic list page by page, but only after a second presenter has fetched one magic detail.
 * That detail's elementGroup is copied onto every listed item before the base class shows them.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MagicListener

class MakeHistoryMagicFragment : MagicItemFragment(), MagicListener {

    private var magicBean: MagicBean? = null

    private var presenter2 = HomePresenter(this)

    override fun initData() {
        super.initData()
        presenter2.setMagicView(this)
    }

    override fun onMagicLoaded(magicBean: MagicBean?) {
        this.magicBean = magicBean
        presenter.requestMagicList(page)
    }

    /**
     * The first load asks for the detail, and onMagicLoaded caches it and requests the list; once
     * it is cached, loads go straight to the list.
     */
    override fun loadData() {
        if (magicBean != null) {
            presenter.requestMagicList(page)
            return
        }

        presenter2.requestMagicDetail()
    }

    /**
     * Expects magicBean to have been set by onMagicLoaded, and changes the received items in
     * place.
     */
    override fun onMagicBeansReceived(magicBeanList: ArrayList<MagicBean>) {
        // 每一项都沿用当前魔法的 elementGroup
        val newList = arrayListOf<MagicBean>()
        magicBeanList.forEach { magic ->
            magic.elementGroup = magicBean!!.elementGroup
            newList.add(magic)
        }
        super.onMagicBeansReceived(newList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
