/*
 * Builds the profile tab's screen and keeps it in step with login state. initView registers the
 * fragment with EventBus, sets the VIP views' visibility, fills the nickname and avatar from
 * AppStateManager's stored attributes or falls back to defaults, and wires the click handlers. The
 * two onMessageEvent handlers run on the main thread. A UserInfoEvent recolors the nickname and
 * re-checks VIP visibility. A LoginEvent either shows and persists the new settings as JSON in
 * SPUtils, or clears them and resets the views.
 */
package com.telvalio.tcbz.nature

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.databinding.OrangeFragmentMineBinding
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.DensityUtil
import unnamed.KeyedTextHelper
import unnamed.LabelProvider
import unnamed.LinkOpener
import unnamed.LoginEvent
import unnamed.ReportUtils
import unnamed.Settings2
import unnamed.UserInfoEvent
import unnamed.VipNavigator
import unnamed.loadRoundedImage

class OrangeMineFragment : BaseVBFragment<OrangeFragmentMineBinding, ViewModel>() {

    override fun initView() {
        // Registration happens before any view is filled, so events posted after this point reach
        // the two @Subscribe handlers below.
        EventBus.getDefault().register(this)
        refreshViewVisibility()
        val userAttributes = AppStateManager.getAdConfig()
        // Non-null attributes fill the header here, and null ones reset it below, so exactly one
        // path runs as long as getAdConfig returns the same value on both calls.
        userAttributes?.attributes?.let {
            updateUserInfo(it)
        }
        if (AppStateManager.getAdConfig()?.attributes == null) {
            resetUserInfo()
        }

        binding.ivVip.setOnClickListener {
            VipNavigator.openVipPage(
                requireContext(),
                EventHelper().apply { fromPage = KeyedTextHelper.resolveText("") }
            )
        }
        binding.ivAvatar.setOnClickListener {
            showLoginDialog()
        }

        binding.tvNickname.setOnClickListener {
            showLoginDialog()
        }

        binding.cslFeatureSetting.setOnClickListener {
            ReportUtils.reportBaseInfo(requireContext())
        }

        binding.cslFeatureFunctionSwitch.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    AppSwitchActivity::class.java
                )
            )
        }
        binding.cslFeatureGroupQq.setOnClickListener {
            LinkOpener.openLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
        // This label is chosen once per view creation, and neither event handler changes it.
        binding.tvCaseNumb.text = if (AppStateManager.isLoggedInCompany())
            LabelProvider.loggedInLabel()
        else LabelProvider.guestLabel()
    }


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): OrangeFragmentMineBinding =
        OrangeFragmentMineBinding.inflate(inflater, container, false)


    override fun onDestroyView() {
        super.onDestroyView()
    }

    //刷新隐藏显示
    private fun refreshViewVisibility() {
        // Both VIP views are hidden when shouldShowPrompt is true and shown otherwise, and this is
        // re-evaluated on every UserInfoEvent with non-null userInfo.
        binding.ivVipDecor.visibility = if (AppStateManager.shouldShowPrompt()) View.GONE else View.VISIBLE
        binding.ivVip.visibility = if (AppStateManager.shouldShowPrompt()) View.GONE else View.VISIBLE
    }

    private fun showLoginDialog() {

        // The dialog opens only when hasAdConfig returns false, so otherwise taps on the avatar
        // and nickname do nothing.
        if (AppStateManager.hasAdConfig()) {
            return
        }
        val builder = XPopup.Builder(requireContext())
        builder.asCustom(LoginDialog(requireContext())).show()
    }

    private fun updateUserInfo(userAttributes: Settings2.Attributes?) {
        // A null argument leaves the views untouched, so a successful login with null settings
        // keeps whatever was shown before.
        userAttributes?.let {
            binding.tvNickname.visibility = View.VISIBLE
            // The second argument is 100 dp converted to pixels for this device, for example 300
            // px at density 3.
            binding.ivAvatar.loadRoundedImage(it.label, DensityUtil.dp2px(100,requireContext()))
            binding.tvNickname.text = it.name
        }
    }

    private fun resetUserInfo() {
        binding.tvNickname.text = KeyedTextHelper.resolveText("")
        binding.ivAvatar.setImageResource(R.mipmap.kj2nu6)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        // Events with null userInfo are ignored entirely, including the visibility refresh.
        event.userInfo?.let {
            refreshViewVisibility()
            // A vip value of 0 gives a black nickname, and any other value uses the parsed color.
            if (it.vip == 0) {
                binding.tvNickname.setTextColor(Color.BLACK)
            } else {
                binding.tvNickname.setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {

        if (event.isLogin) {

            //登录成功
            val settings = event.settings
            updateUserInfo(settings?.attributes)
            // The whole settings object is serialized, and the same JSON string is logged and
            // stored under the preference key that the failure branch removes.
            val dataStr = GsonUtils.toJson(settings)
            Tag.infoTag(KeyedTextHelper.resolveText("") + dataStr)
            SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), dataStr)
        } else {

            //登录失败，重置用户个人信息
            AppStateManager.setAdConfig(null)
            SPUtils.getInstance().remove(KeyedTextHelper.resolveText(""))
            resetUserInfo()
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        }
    }
}
