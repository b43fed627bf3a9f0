/*
 * Shows the user's pets in a three-column grid, loading them through PetPresenter and reacting to
 * its callbacks. loadData shows a progress bar and calls fetchPets. Then either showPetList
 * removes the bar and fills the adapter, or showError removes it and reveals the retry panel.
 * Tapping an item reports an event and passes the pet to PetManager.addPetChecked, while tapping
 * the retry panel reloads. attachPresenter registers with EventBus and onDestroy unregisters, so a
 * RefreshEvent arriving between them rebinds every row.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.IMyPetView
import unnamed.KeyedTextHelper
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.RefreshEvent

class MyPetAct : BaseActivity(), IMyPetView {

    var adapter: MyPetAdapter = MyPetAdapter()

    var presenter: PetPresenter = PetPresenter()

    /**
     * 初始化View
     */
    override fun initView() {
        super.initView()
        // Three cells per row.
        rcvMyPetList.layoutManager = GridLayoutManager(this, 3)
        rcvMyPetList.adapter = adapter
    }

    /**
     * 显示宠物
     */
    override fun showPetList(list: ArrayList<PetBean>) {
        AppStateManager.removeProgressBar(this)
        // Hides the retry panel on success so an earlier error does not stay over the list.
        clNoNetRoot.visibility = View.GONE
        adapter.setNewData(list)
    }

    /**
     * 绑定事件
     */
    override fun initListeners() {
        super.initListeners()
        imgClose.setOnClickListener { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            EventTracker.report(
                KeyedTextHelper.getString(""), EventTracker.buildEvent(
                    KeyedTextHelper.getString(""),
                    KeyedTextHelper.getString(""),
                    KeyedTextHelper.getString(""),
                    KeyedTextHelper.getString(""),
                    "${item.wallpaperName}"
                )
            )
            PetManager.addPetChecked(this, item)
        }
        clNoNetRoot.setOnClickListener {
            // isValid returns false for a second click on the same view within 1000 ms, so quick
            // repeated taps do not start overlapping fetches.
            if (!DebouncingUtils.isValid(clNoNetRoot, 1000)) {
                return@setOnClickListener
            }
            loadData()
        }
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        super.loadData()
        // The bar stays until showPetList or showError removes it, so the presenter must call one
        // of them.
        AppStateManager.showProgressBar(context = this)
        presenter.fetchPets()
    }

    /**
     * 显示加载错误
     */
    override fun showError(code: Int) {
        AppStateManager.removeProgressBar(this)
        clNoNetRoot.visibility = View.VISIBLE
    }


    override fun attachPresenter() {
        super.attachPresenter()
        // This registration is paired with the unregister in onDestroy, so the EventBus keeps no
        // reference to a destroyed activity.
        EventBus.getDefault().register(this)
        presenter.attachView(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(g: RefreshEvent) {
        // Rebinding all rows makes convert re-check PetManager, which refreshes each row's in-use
        // labels.
        adapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // The third event field is left at its default value
        EventTracker.report(
            KeyedTextHelper.getString(""), EventTracker.buildEvent(
                KeyedTextHelper.getString(""),
                KeyedTextHelper.getString(""),
                action = KeyedTextHelper.getString("")
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_pet
    }
}
