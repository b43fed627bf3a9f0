/*
 * Shows the user's profile tab: the saved user's name and avatar, VIP status texts and entries to
 * login, settings, VIP purchase, app switching and QQ customer service. On initData a stored login
 * JSON is restored from SPUtils, then the fragment registers on the default EventBus, and
 * onDestroy unregisters it. LoginEvent either shows and persists the user or clears the ad config,
 * the stored string and the profile. UserInfoEvent fills the VIP texts. refreshViews decides the
 * VIP entry's visibility and the case count label, and bindListeners wires the click handlers.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.layout_fragment_mine_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdChannelHolder
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.FragmentCallbacks
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.LabelProvider
import unnamed.LinkOpener
import unnamed.LoginEvent
import unnamed.Settings2
import unnamed.UserInfoEvent
import unnamed.VipNavigator

class NatureMineFragment : BaseFragment(), FragmentCallbacks {

    var viewPagerAdapter: ViewPagerFragmentAdapter? = null

    /**
     * Reads the stored login JSON from SPUtils under a resolved key. A non-empty string is parsed
     * into Settings2, passed to AppStateManager.setAdConfig and shown, so a previous login is
     * visible at startup. When nothing is stored, the views keep their layout defaults.
     */
    private fun restoreSavedUser() {
        val json = SPUtils.getInstance().getString(KeyedTextHelper.resolveText(""))
        if (!TextUtils.isEmpty(json)) {
            val config = GsonUtils.fromJson(json, Settings2::class.java)
            Tag.logWithTag("${KeyedTextHelper.resolveText("")}$config")
            unnamed.AppStateManager.setAdConfig(config)
            showUserInfo(config)
        }
    }

    /**
     * Uses the attributes pair with its key as the display name and its value as the avatar URL. A
     * null argument or missing attributes gives an empty name and leaves the avatar as it was,
     * since Glide runs only for a non-null URL.
     */
    private fun showUserInfo(it: Settings2?) {
        val headUrl = it?.getAttributes()?.value
        val userName = it?.getAttributes()?.key
        tvMineName.text = userName ?: ""
        headUrl?.let { head ->
            Glide.with(requireContext()).load(head).into(imgMineHead)
        }
    }

    /**
     * Tab positions 0 through 3 each map to their own resolved type string, and any other
     * position, such as -1 or 4, takes the else branch. The chosen type travels to
     * WallPaperListActivity as an intent extra.
     */
    private fun createWallPaperListIntent(tabIndex: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        val type = when (tabIndex) {
            0 -> KeyedTextHelper.resolveText("")
            1 -> KeyedTextHelper.resolveText("")
            2 -> KeyedTextHelper.resolveText("")
            3 -> KeyedTextHelper.resolveText("")
                else -> KeyedTextHelper.resolveText("")
        }
        intent.putExtra(KeyedTextHelper.resolveText(""), type)
        return intent
    }

    /**
     * Pairs with the registration in initData so the destroyed fragment no longer receives events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 刷新登录状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(it: LoginEvent) {
        // On success the user is shown and serialized with GsonUtils into SPUtils, which is the
        // form restoreSavedUser parses back.
        if (it.isSuccess) {
            val user = it.data
            showUserInfo(user)
            val userStr = GsonUtils.toJson(user)
            Tag.logWithTag("${KeyedTextHelper.resolveText("")}$userStr")
            SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), userStr)
        } else {
            // On failure the in-memory config and the stored user string are both dropped, then
            // avatar and name return to defaults and a short toast is shown.
            unnamed.AppStateManager.setAdConfig(null)
            SPUtils.getInstance().remove(KeyedTextHelper.resolveText(""))
            showDefaultProfile()
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        }
    }

    private fun showDefaultProfile() {

        Glide.with(this).load(R.mipmap.ic_mine_default_head_pic).into(imgMineHead)
        tvMineName.text = KeyedTextHelper.resolveText("")
    }

    /**
     * The saved user is restored before registering, so any LoginEvent delivered afterwards
     * overrides the restored profile.
     */
    override fun initData() {
        super.initData()
        restoreSavedUser()
        EventBus.getDefault().register(this)
    }

    override fun postData() {
        super.postData()
        unnamed.AppStateManager.bodyType()
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine_nature
    }


    override fun onTabChanged(position: Int) {

    }

    override fun refreshViews() {
        super.refreshViews()
        // The VIP entry is hidden while isLoggedInCompany() is true and shown otherwise, and this
        // is re-checked on each refreshViews.
        clMineVip.visibility = if (unnamed.AppStateManager.isLoggedInCompany()) View.GONE else View.VISIBLE
        // 案例总数
        val caseCountStr: String
        // Only a channel equal to the resolved string gets fallbackLabel(); every other channel
        // gets label().
        caseCountStr = if (unnamed.AdChannelHolder.channel() == KeyedTextHelper.resolveText("")) unnamed.LabelProvider.fallbackLabel() else unnamed.LabelProvider.label()
        tvCaseView.text = caseCountStr
    }

    override fun bindListeners() {

        super.bindListeners()
        // A tap opens the login dialog only while AppStateManager has no ad config, and it records
        // a tracking event first. After a config is set, taps do nothing.
        gpMineLogin.setGroupClickListener {
            if (!unnamed.AppStateManager.hasAdConfig()) {
                unnamed.EventTracker.track(
                    unnamed.KeyedTextHelper.resolveText(""),
                    unnamed.EventTracker.createEvent(
                        unnamed.KeyedTextHelper.resolveText(""),
                        unnamed.KeyedTextHelper.resolveText(""),
                        unnamed.KeyedTextHelper.resolveText(""),
                        unnamed.KeyedTextHelper.resolveText(""),
                    )
                )
                XPopup.Builder(requireContext()).asCustom(LoginDialog(requireContext())).show()
            }
        }
        clSet.setOnClickListener { startActivity(Intent(requireContext(), SettingsActivity::class.java)) }
        clMineVip.setOnClickListener {
            unnamed.EventTracker.track(
                unnamed.KeyedTextHelper.resolveText(""),
                unnamed.EventTracker.createEvent(
                    unnamed.KeyedTextHelper.resolveText(""),
                    unnamed.KeyedTextHelper.resolveText(""),
                    unnamed.KeyedTextHelper.resolveText(""),
                    unnamed.KeyedTextHelper.resolveText(""),
                )
            )
            // The EventHelper's fromPage tells the VIP page which screen opened it.
            unnamed.VipNavigator.openVipPage(requireContext(), EventHelper().apply { fromPage = unnamed.KeyedTextHelper.resolveText("") })
        }
        clSwitch.setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        clMineQQ.setOnClickListener {
            unnamed.LinkOpener.openLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(p: UserInfoEvent) {

        val userInfo = p.info
        userInfo?.let {
            // A vip of 0 selects the fixed non-member texts, and any other value shows the
            // provided vipDoc. A null info leaves both views unchanged.
            if (it.vip == 0) {
                tvVipInfo.text = KeyedTextHelper.resolveText("")
                tvVipGuide.text = KeyedTextHelper.resolveText("")
            } else {
                tvVipInfo.text = it.vipDoc
                tvVipGuide.text = KeyedTextHelper.resolveText("")
            }
        }
    }
}
