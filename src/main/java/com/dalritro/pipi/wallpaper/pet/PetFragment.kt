/*
 * Shows the user's active pets as one or two Lottie animations above a three-column, paged grid of
 * available pets, and lets the user switch the pets on or off or manage them. The header is
 * rebuilt from PetManager by refreshPetViews whenever a PetStickyEvent or IntValueHolder arrives
 * on the EventBus. The grid is filled by PetPresenter, which calls back onPetsLoaded with each
 * page. pageIndex is shared by loadData and onPetsLoaded, and it advances only after a full page
 * arrives, so the next load-more request asks for the following page. The EventBus registration
 * made in initEvent is undone in onDestroy.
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
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.IntValueHolder
import unnamed.KeyedTextHelper
import unnamed.PetListView
import unnamed.PetPresenter
import unnamed.PetStickyEvent
import unnamed.PetManager

class PetFragment : BaseFragment(), PetListView {

    override fun getLayoutId(): Int {
        return R.layout.fragment_pet
    }

    /**
     * Next page to request. It starts at 1, which onPetsLoaded treats as the first page, so that
     * reply replaces the grid instead of being appended.
     */
    var pageIndex = 1
    /**
     * Sent to the presenter as the page size and also used to detect the last page: a reply with
     * fewer items than this ends load-more.
     */
    var pageSize = 10
    /**
     * Built on the first getPresenter call, which attaches this fragment as the view that receives
     * onPetsLoaded.
     */
    private val presenter: Lazy<PetPresenter> = lazy { PetPresenter().setView(this) }
    private var adapter: PetListAdapter = PetListAdapter()
    /**
     * Local copy of the switch state. A switch click flips it, and refreshPetViews resets it from
     * PetManager.busy.
     */
    var petSwitchOn: Boolean = false

    /**
     * All three animation views are hidden first, so a drop from two pets to one or none leaves no
     * stale animation. A count of one then shows the single view and two shows the paired views;
     * any other count leaves all three hidden.
     */
    private fun refreshPetViews() {
        requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility =
            View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility =
            View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility =
            View.GONE

        val pets = PetManager.getPets()
        when (pets.size) {
            1 -> {
                requireView().findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility =
                    View.VISIBLE
                bindPetAnimation(requireView().findViewById(R.id.imgSinglePet), pets[0].petBean)
            }

            2 -> {
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility =
                    View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility =
                    View.VISIBLE
                bindPetAnimation(requireView().findViewById(R.id.imgDoublePet1), pets[0].petBean)
                bindPetAnimation(requireView().findViewById(R.id.imgDoublePet2), pets[1].petBean)
            }
        }

        // With no pets the hint panel appears and the button shows the open-pet image; with any
        // pets it shows the manage-pet image instead.
        if (pets.size == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imgOpenPet)
                .setImageResource(R.mipmap.img_open_pet)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.imgOpenPet)
                .setImageResource(R.mipmap.button_manage_pet)
        }
        // 同步开关状态
        updateSwitchIcon(PetManager.busy)
    }

    /**
     * Prefers the pet's left-facing Lottie file when it exists on disk; otherwise Glide loads the
     * static preview image into the same view.
     */
    private fun bindPetAnimation(imgView: LottieAnimationView?, petBean: PetBean) {
        val leftAnim = PetManager.getAnimFile(petBean, PetAnimLottie.LEFT_ANIM)

        if (leftAnim.exists()) {
            // Stops the animation already playing before the new composition is swapped in. The
            // file's absolute path is passed as the cache key, so each pet's file is cached
            // separately.
            imgView!!.cancelAnimation()
            imgView.setAnimation(FileInputStream(leftAnim), leftAnim.absolutePath)
            imgView.playAnimation()
        } else {
            Glide.with(this).load(petBean.previewImage).into(imgView!!)
        }
    }

    /**
     * Stores the state and swaps the switch background together, so the drawn icon and petSwitchOn
     * stay in step.
     */
    private fun updateSwitchIcon(isOn: Boolean) {
        petSwitchOn = isOn
        val res = if (isOn) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        requireView().findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(res)
    }

    /**
     * Undoes the EventBus registration from initEvent and stops all three animations; safe calls
     * are used because the view may already be gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        view?.findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

    override fun initViews() {
        super.initViews()
        // Three columns per row.
        requireView().findViewById<RecyclerView>(R.id.petList).layoutManager =
            GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.petList).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        // The outcome depends on the live pet count, not on the button image. With pets it opens
        // MyPetAct; otherwise it opens the detail screen for the first pet in the grid, and does
        // nothing if no page has loaded yet.
        requireView().findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener {
            val pets = PetManager.getPets()
            if (pets.size > 0) {
                EventTracker.track(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildEvent(
                        pageName = KeyedTextHelper.resolveText(""),
                        moduleName = KeyedTextHelper.resolveText(""),
                        buttonName = KeyedTextHelper.resolveText(""),
                        refName = KeyedTextHelper.resolveText("")
                    )
                )
                startActivity(Intent(requireContext(), MyPetAct::class.java))
            } else {
                EventTracker.track(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildEvent(
                        pageName = KeyedTextHelper.resolveText(""),
                        moduleName = KeyedTextHelper.resolveText(""),
                        buttonName = KeyedTextHelper.resolveText(""),
                        refName = KeyedTextHelper.resolveText("")
                    )
                )
                val list = adapter.data
                if (list.size > 0) {
                    PetDetailAct.start(requireContext(), list[0])
                }
            }
        }
        requireView().findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener {
            // The icon is flipped before PetManager is told. Turning the switch on calls
            // resumeAll, and turning it off calls stopAll.
            val newState = !petSwitchOn
            updateSwitchIcon(newState)
            if (newState) {
                EventTracker.track(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildEvent(
                        pageName = KeyedTextHelper.resolveText(""),
                        moduleName = KeyedTextHelper.resolveText(""),
                        buttonName = KeyedTextHelper.resolveText(""),
                        refName = KeyedTextHelper.resolveText(""),
                        material_name = KeyedTextHelper.resolveText("")
                    )
                )
                PetManager.resumeAll()
            } else {
                EventTracker.track(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildEvent(
                        pageName = KeyedTextHelper.resolveText(""),
                        moduleName = KeyedTextHelper.resolveText(""),
                        buttonName = KeyedTextHelper.resolveText(""),
                        refName = KeyedTextHelper.resolveText(""),
                        material_name = KeyedTextHelper.resolveText("")
                    )
                )
                PetManager.stopAll()
            }
        }
    }

    override fun initAdapterListeners() {
        super.initAdapterListeners()
        // position indexes adapter.data directly. The item's name is sent with the tracked event
        // before the detail screen opens.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    pageName = KeyedTextHelper.resolveText(""),
                    moduleName = KeyedTextHelper.resolveText(""),
                    buttonName = KeyedTextHelper.resolveText(""),
                    refName = KeyedTextHelper.resolveText(""),
                    material_name = item.wallpaperName.toString(),
                )
            )
            PetDetailAct.start(requireContext(), item)
        }
    }

    /**
     * Sticky, so a PetStickyEvent posted before registration is still delivered when register
     * runs. Removing it afterwards stops it from reaching a later registration again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetStickyEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        refreshPetViews()
    }

    /**
     * The carried value is unused; any IntValueHolder post simply triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntValueHolder) {
        refreshPetViews()
    }

    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
        // Each load-more request reuses loadData, which asks for the current pageIndex.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun loadData() {
        super.loadData()
        getPresenter().requestPage(pageIndex, pageSize)
    }

    /**
     * With pageSize 10, a first reply of 10 items replaces the list and pageIndex becomes 2. A
     * second reply of 4 items is appended, load-more is ended and pageIndex stays 2. An empty
     * first page also installs the empty view.
     */
    override fun onPetsLoaded(list: ArrayList<PetBean>) {
        if (pageIndex == 1) {
            adapter.setList(list)
            if (list.isEmpty()) {
                val emptyView =
                    LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    KeyedTextHelper.resolveText("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }
        // A short page is taken as the last one; only a full page advances pageIndex.
        if (list.size < pageSize) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        }
    }

    private fun getPresenter(): PetPresenter = presenter.value
    /**
     * Left empty; paging is tracked through pageIndex instead.
     */
    override fun onPageChanged(pageIndex: Int) {}
}
