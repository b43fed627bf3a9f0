/*
 * Runs the pet screen. It shows a preview of the current pets, a three-column grid of pets loaded
 * page by page, a switch that starts or stops all pets, and a button that opens either pet
 * management or a pet's detail page. Requests for a page go to the presenter, and the results come
 * back through onPetsLoaded. That callback fills the adapter and moves the shared page counter
 * forward. The previews and the switch are rebuilt from PetManager on setup and whenever a
 * DynamicWallpaperDownloaded event arrives.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.io.FileInputStream
import unnamed.DynamicWallpaperDownloaded
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.PetListView
import unnamed.PetManager
import unnamed.PetPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 宠物主页
 */
class PetAct : BaseActivity(), PetListView {

    /**
     * Created lazily, so the presenter is first built and attached to this view when loadData
     * runs.
     */
    private val presenter by lazy { PetPresenter().attachView(this) }
    private val adapter = PetListAdapter()

    /**
     * Holds the switch's logical state. applySwitchState keeps it and the switch image in step, so
     * change it only through that method.
     */
    var switchOn = false

    private fun applySwitchState(on: Boolean) {
        switchOn = on
        findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(
            if (switchOn) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        )
    }

    /**
     * 列表分页
     */
    var page = 1
    /**
     * Sets the request size and also tells whether more pages may exist: a reply shorter than this
     * ends paging.
     */
    var pageSize = 10

    override fun loadData() {
        super.loadData()
        // Requests the page currently held in page. The counter only advances in onPetsLoaded, so
        // a repeated call before a reply asks for the same page again.
        presenter.loadPetList(page, pageSize)
    }

    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
        // Load-more reuses loadData, so the next request uses the page number that the previous
        // full reply incremented.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pet

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.petList).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.petList).adapter = adapter
        refreshPetViews()
    }

    /**
     * 刷新宠物预览视图
     */
    private fun refreshPetViews() {
        // All three preview views are hidden first, so going from two pets to one leaves no stale
        // view showing.
        findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.GONE

        val manager = PetManager
        val pets = manager.getPets()
        // Only counts of one or two show a preview. Zero or more than two pets leave all three
        // views hidden.
        when (pets.size) {
            1 -> {
                findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.VISIBLE
                val first = pets[0]
                loadPetAnimation(findViewById(R.id.imgSinglePet), first.petBean)
            }
            2 -> {
                findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.VISIBLE
                val first = pets[0]
                loadPetAnimation(findViewById(R.id.imgDoublePet1), first.petBean)
                val second = pets[1]
                loadPetAnimation(findViewById(R.id.imgDoublePet2), second.petBean)
            }
        }

        // 按钮状态
        if (pets.isEmpty()) {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.img_open_pet)
        } else {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.GONE
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.button_manage_pet)
        }
        // 开关与宠物运行状态一致
        applySwitchState(manager.busy)
    }

    override fun setListeners() {
        super.setListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it) }
        findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener { onOpenPetClick(it) }
        adapter.setOnItemClickListener { adapter, view, position -> onPetItemClick(adapter, view, position) }
        findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener { onSwitchClick(it) }
    }

    /**
     * 开关点击：切换宠物运行/停止
     */
    private fun onSwitchClick(view: View) {
        // The switch image is flipped before resumeAll or stopAll is called, so the UI changes at
        // once whatever those calls do.
        val willOn = !switchOn
        applySwitchState(willOn)

        if (willOn) {
            EventTracker.instance.track(KeyedTextHelper.decode(""),
                EventTracker.instance.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
            PetManager.resumeAll()
        } else {
            EventTracker.instance.track(KeyedTextHelper.decode(""),
                EventTracker.instance.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
            PetManager.stopAll()
        }
    }

    /**
     * 有宠物时打开宠物管理界面，否则打开第一个宠物的详情
     */
    private fun onOpenPetClick(view: View) {
        val pets = PetManager.getPets()
        if (pets.size > 0) {
            EventTracker.instance.track(KeyedTextHelper.decode(""),
                EventTracker.instance.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
            startActivity(Intent(this, MyPetAct::class.java))
        } else {
            EventTracker.instance.track(KeyedTextHelper.decode(""),
                EventTracker.instance.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
            // Falls back to the first pet in the loaded grid. If no page has arrived yet or it was
            // empty, the click does nothing.
            val list = adapter.data
            if (list.size > 0) {
                PetDetailAct.start(this, list[0])
            }
        }
    }

    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * 加载宠物动画，有本地文件就加载本地文件，没有则加载预览图
     */
    private fun loadPetAnimation(animView: LottieAnimationView, bean: PetBean) {
        val anim = PetManager.getAnimFile(bean, PetAnimLottie.LEFT_ANIM)
        // Uses the left-facing animation file when it is on disk. The previous animation is
        // cancelled before loading, and the file's absolute path is passed as Lottie's cache key.
        if (anim.exists()) {
            animView.cancelAnimation()
            animView.setAnimation(FileInputStream(anim), anim.absolutePath)
            animView.playAnimation()
        } else {
            // Without the file, Glide draws the static preview image into the same view.
            Glide.with(this).load(bean.previewImage).into(animView)
        }
    }

    fun onPageSelected(position: Int) {
    }

    override fun onPetsLoaded(list: ArrayList<PetBean>) {
        // The first page replaces the list and later pages append. For example, with pageSize 10,
        // a reply of 10 calls loadMoreComplete and moves page from 1 to 2. A reply of 4 calls
        // loadMoreEnd and page stays put.
        if (page == 1) {
            adapter.setList(list)
            if (list.size == 0) {
                // The empty view is only set when the first page comes back with no items.
                val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = KeyedTextHelper.decode("")
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(list)
        }
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * 点击宠物
     */
    private fun onPetItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads from the activity's own adapter field rather than the lambda parameter of the same
        // name.
        val petBean = this.adapter.data[position]
        EventTracker.instance.track(KeyedTextHelper.decode(""),
            EventTracker.instance.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), petBean.wallpaperName.toString()))
        PetDetailAct.start(this, petBean)
    }

    public override fun onStart() {
        super.onStart()
        EventTracker.instance.track(KeyedTextHelper.decode(""),
            EventTracker.instance.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                way = KeyedTextHelper.decode("")))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made in initEvent, so events stop reaching this finished
        // activity.
        EventBus.getDefault().unregister(this)
        // The safe calls allow for findViewById returning null during teardown.
        findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

    /**
     * 刷新宠物预览
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DynamicWallpaperDownloaded) {
        // Delivered on the main thread, so the preview views can be changed directly. It picks up
        // animation files that were just downloaded.
        refreshPetViews()
    }
}
