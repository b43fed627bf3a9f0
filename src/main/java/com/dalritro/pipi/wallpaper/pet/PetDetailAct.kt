/*
 * Shows one pet's details, loads the pet into petView and lets the user add it to the desktop pet
 * list, sometimes after an ad behind a support dialog. start() puts the bean into the intent as
 * JSON and sets the static currentBean. onStart points currentBean at this page's parsed pageBean,
 * and onDestroy clears it, so most handlers can read it. initData loads the pet and sets the
 * button state. A click that passes the guards goes through showUnlockAd or straight to unlockPet,
 * which stores an unlocked flag for the pet id, reports, adds the pet through PetManager, and on
 * its callback disables the button and shows an interstitial.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_pet_detail.*
import unnamed.AdCallback
import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.AppStateManager
import unnamed.BitmapUtils
import unnamed.Callback3
import unnamed.EventReporter3
import unnamed.EventTracker
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.PetPresenter
import unnamed.ReportActionType
import unnamed.ReportChannel
import unnamed.ReportEvent
import unnamed.StringDecoder

/**
 * 宠物详情页
 */
class PetDetailAct : BaseActivity() {
    /**
     * Set only by the loader's success callback; clicks are ignored until then, so a pet that has
     * not been shown cannot be added.
     */
    private var petLoaded = false

    /**
     * Assigned only in enableOpenButton and disableOpenButton, together with the button
     * background, so it matches the button's look.
     */
    private var buttonEnabled = false

    companion object {
        /**
         * Pet of the most recently started page; handlers read this rather than pageBean, which is
         * why onStart and onDestroy keep it pointed at the visible page.
         */
        var currentBean: PetBean? = null
        private const val KEY_PET = "pet_bean"

        /** 启动详情页 */
        fun start(context: Context, bean: PetBean, tag: PageTag = PageTag.UNKNOWN) {
            // Set before launch so it is non-null before the new page's onStart, which then
            // replaces it with the copy parsed from the intent.
            currentBean = bean
            context.startActivity(Intent(context, PetDetailAct::class.java).also {
                // pageBean is parsed from this JSON copy, not taken from the object passed in.
                it.putExtra(KEY_PET, GsonUtils.toJson(bean))
                PageTagUtils.putPageTag(it, tag)
            })
        }
    }


    /** This page's pet: currentBean is the newest page's, and is empty in a restored process. */
    private val pageBean by lazy { GsonUtils.fromJson(intent.getStringExtra(KEY_PET), PetBean::class.java) }

    public override fun onDestroy() {
        super.onDestroy()
        // Identity check: if detail page A opens B, currentBean holds B's object, and A's pageBean
        // !== it, so destroying A does not clear B's pet.
        if (currentBean === pageBean) currentBean = null
    }

    public override fun onStart() {
        super.onStart()
        // Re-pointing on every start means that returning from another detail page restores this
        // page's pet before the events below read it.
        currentBean = pageBean
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                actionType = StringDecoder.decode(""),
                pageTag = StringDecoder.decode(""),
                label = StringDecoder.decode(""),
                wallpapername = currentBean?.wallpaperName ?: "",
                position = getPageTag().info,
            )
        )

        // Runs in onStart, so each return to the page reports the open again.
        EventReporter3.report(
            ReportEvent(
                id = (currentBean?.id ?: "").toString(),
                action = ReportActionType.click(),
                type = ReportChannel.openChannel()
            ).also { event ->
                AppStateManager.apply {
                    event.firstDayFlag = "${getFirstDayFlag()}"
                    event.userSex = getUserSex().toString()
                }
            }
        )
    }

    override fun onPageResume() {
        super.onPageResume()
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        tvOpenPet.setOnClickListener { onOpenClick(it) }
        imgClose.setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        // With no parsed pet nothing loads and buttonEnabled stays false, so every click returns
        // early.
        pageBean?.also { bean ->
            AppStateManager.apply {
                recordEvent(StringDecoder.decode(""))
            }
            // Both callbacks remove the progress bar, but only success sets petLoaded, so after a
            // failure clicks keep being ignored.
            PetLoader(bean, object : PayCallback<PetBean, PetBean> {
                override fun onSuccess(r: PetBean) {
                    AppStateManager.apply {
                        removeProgressBar()
                    }
                    petLoaded = true
                    // post queues the view update on the UI thread, whichever thread the loader
                    // calls back on.
                    petView.post {
                        petView.visibility = View.VISIBLE
                        petView.setPet(r)
                    }
                }

                override fun onFailure(r: PetBean) {
                    AppStateManager.apply {
                        removeProgressBar()
                    }
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).load()

            //判断桌面环绕宠物不能再次使用
            if (PetManager.containsPet(bean)) {
                disableOpenButton()
            } else {
                enableOpenButton()
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_pet_detail

    /**
     * onclick event
     */
    private fun onOpenClick(view: View?) {
        // A pet already on the list, or one still loading or failed to load, stops here before any
        // event is tracked.
        if (!buttonEnabled) {
            return
        }
        if (!petLoaded) {
            return
        }
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                actionType = StringDecoder.decode(""),
                pageTag = StringDecoder.decode(""),
                from = StringDecoder.decode(""),
                label = StringDecoder.decode(""),
                wallpapername = currentBean?.wallpaperName ?: "",
                position = getPageTag().info,
            )
        )

        // Example: ads allowed, no VIP type one, flag unset → showUnlockAd; same pet already
        // flagged → unlockPet with no ad; ads not allowed → unlockPet whatever the flag says.
        if (AdManager.canShowAd() && AppStateManager.hasVipTypeOne().not()) {
            if (!isUnlocked()) {
                showUnlockAd()
            } else {
                unlockPet()
            }
        } else {
            unlockPet()
        }
    }

    /**
     * 解锁宠物
     */
    private fun showUnlockAd(){
        // Only onConfirm is handled here, so the pet is added only if the user confirms the
        // dialog.
        WallPaperModuleHelper.showSupportAuthorDialog(
            this, EventHelper().apply {
                bean = currentBean
                actionType = 10
                fromPage = StringDecoder.decode("")
            }, object : AdCallback {
            override fun onConfirm() {
                AppStateManager.recordEvent(StringDecoder.decode(""), 1)
                // The ad is shown as soon as it loads; closing it, failing to show it and failing
                // to load it all lead to unlockPet, so a failed ad still adds the pet.
                AdSlot2.AdBuilder(AdTag.AD_44020)
                    .enableShowWhenLoaded()
                    .container(AdState2())
                    .listener(object : AdListener2() {
                        override fun onAdClosed(adSlot: AdSlot2) {
                            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                                actionType = StringDecoder.decode(""),
                                pageTag = StringDecoder.decode(""),
                                from = StringDecoder.decode(""),
                                label = StringDecoder.decode(""),
                                wallpapername = StringDecoder.decode("")
                            ))
                            unlockPet()
                        }

                        override fun onAdShowFailed(adSlot: AdSlot2) {
                            unlockPet()
                        }

                        override fun onAdLoaded(adSlot: AdSlot2) {
                            AppStateManager.apply {
                                removeProgressBar()
                            }
                        }

                        override fun onAdFailed(adSlot: AdSlot2) {
                            AppStateManager.apply {
                                removeProgressBar()
                            }
                            unlockPet()
                        }

                        override fun onAdShown(adSlot: AdSlot2) {
                            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                                actionType = StringDecoder.decode(""),
                                pageTag = StringDecoder.decode(""),
                                label = StringDecoder.decode(""),
                                wallpapername = StringDecoder.decode("")
                            ))
                        }
                    })
                    .build()
                    .show(this@PetDetailAct)
            }
        })
    }

    private fun isUnlocked(): Boolean {
        // The key is a decoded prefix plus the pet id, the same key saveUnlockState writes; an
        // absent key reads as false, sending the click down the ad path.
        return BitmapUtils.spUtils.getBoolean(
            StringDecoder.decode("") + currentBean?.id,
            false
        )
    }

    private fun unlockPet() {
        // Callers include ad listener callbacks; runOnUiThread runs the block at once on the UI
        // thread and queues it otherwise, so the flag write and the following button change happen
        // there, in this order.
        runOnUiThread {
            saveUnlockState()
            reportUnlockEvent()
        }
    }

    private fun enableOpenButton() {
        buttonEnabled = true
        tvOpenPet.setBackgroundResource(R.mipmap.img_open_pet)
    }


    private fun disableOpenButton() {
        buttonEnabled = false
        tvOpenPet.setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    private fun saveUnlockState() {
        // Written before PetManager.addPetChecked runs, so isUnlocked is true even if the add
        // never calls back, and a later click then adds without an ad.
        BitmapUtils.spUtils.put(
            StringDecoder.decode("") + currentBean?.id,
            true
        )
    }

    private fun reportUnlockEvent() {
        // This pet channel report is sent before the add is tried, so it happens even when the add
        // never completes.
        EventReporter3.report(
            ReportEvent(
                id = (currentBean?.id ?: "").toString(),
                action = ReportActionType.click(),
                type = ReportChannel.petChannel()
            ).also { event ->
                AppStateManager.apply {
                    event.firstDayFlag = "${getFirstDayFlag()}"
                    event.userSex = getUserSex().toString()
                }
            }
        )
        //添加宠物进入列表
        currentBean?.also { bean ->
            PetManager.addPetChecked(
                this,
                bean,
                object : Callback3<Int> {
                    // result is not inspected: any callback reports the unlock channel, disables
                    // the button so this page cannot add the pet twice, notifies PetPresenter and
                    // then shows an interstitial.
                    override fun call(result: Int) {
                        EventTracker.track(
                            StringDecoder.decode(""), EventTracker.buildEvent(
                                actionType = StringDecoder.decode(""),
                                pageTag = StringDecoder.decode(""),
                                from = StringDecoder.decode(""),
                                label = StringDecoder.decode(""),
                                wallpapername = currentBean?.wallpaperName ?: "",
                                position = getPageTag().info
                            )
                        )

                        EventReporter3.report(
                            ReportEvent(
                                id = (currentBean?.id ?: "").toString(),
                                action = ReportActionType.click(),
                                type = ReportChannel.unlockChannel()
                            ).also { event ->
                                AppStateManager.apply {
                                    event.firstDayFlag = "${getFirstDayFlag()}"
                                    event.userSex = getUserSex().toString()
                                }
                            }
                        )

                        disableOpenButton()

                        PetPresenter.onPetSaved(bean)

                        showInterstitialAd()
                    }
                }
            )
        }
    }

    /**
     * 显示插屏广告
     */
    private fun showInterstitialAd() {
        // Every listener method is empty, so nothing on the page waits for or reacts to this ad's
        // outcome.
        AdSlot2.AdBuilder(AdTag.AD_22012)
            .enableShowWhenLoaded()
            .container(AdState2())
            .listener(object : AdListener2() {
                override fun onAdClosed(adSlot: AdSlot2) {}
                override fun onAdShowFailed(adSlot: AdSlot2) {}
                override fun onAdLoaded(adSlot: AdSlot2) {}
                override fun onAdFailed(adSlot: AdSlot2) {}
            })
            .build()
            .show(this@PetDetailAct)
    }
}
