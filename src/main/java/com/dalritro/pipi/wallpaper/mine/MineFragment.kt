/*
 * Runs the user's profile page. initData fills the avatar and name from the config held by
 * AppStateManager, then registers the fragment on the default EventBus so login and user-info
 * events can rewrite those views on the main thread. The taps wired in setupListeners mostly log a
 * tracking event through EventTracker before opening another screen, a popup or an external link.
 * A login event saves the settings as JSON through SPUtils, and a logout clears them and restores
 * the default header. The bus registration made in initData is released only in onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.lxj.xpopup.XPopup
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.LinkOpener
import unnamed.LoginEvent
import unnamed.RefreshEvent
import unnamed.Settings2
import unnamed.UserInfoEvent
import unnamed.VipNavigator
import unnamed.ViewCacheHolder

class MineFragment : BaseFragment(), ViewCacheHolder {

    /**
     * EventBus keeps a reference to each registered subscriber, so without this call events would
     * keep reaching this destroyed instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine
    }

    /**
     * Every branch below calls requireView, which throws once the view is gone, so the early
     * return on a null view guards the whole handler. A null info changes nothing. A vip of 0 sets
     * resolved texts on both labels, and any other vip value shows info.vipDoc as the VIP info
     * instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        if (view == null) return
        val info = event.info
        if (info != null) {
            if (info.vip == 0) {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text =
                    KeyedTextHelper.resolveText("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text =
                    KeyedTextHelper.resolveText("")

            } else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = info.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text =
                    KeyedTextHelper.resolveText("")
            }


        }
    }

    /**
     * The avatar URL comes from attributes.value and the name from attributes.key. A null settings
     * or null attributes gives an empty name, and Glide runs only for a non-null URL, so in that
     * case the previous avatar stays on screen.
     */
    private fun updateUserInfo(settings: Settings2?) {
        val iconUrl = settings?.attributes?.value
        val userName = settings?.attributes?.key
        val nickName = userName ?: ""
        requireView().findViewById<TextView>(R.id.tvMineName).text = nickName
        iconUrl?.let {
            Glide.with(requireContext()).load(it)
                .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        }
    }

    /**
     * The header is filled only when AppStateManager returns a config; otherwise the layout
     * defaults stay.
     */
    private fun loadUserInfo() {
        AppStateManager.getAdConfig()?.let {
            updateUserInfo(it)
        }

    }

    override fun initData() {
        super.initData()
        // Views are filled from stored state before registering, so a later event always
        // overwrites that initial data rather than racing it.
        loadUserInfo()
        EventBus.getDefault().register(this)
    }

    override fun onPageShow() {
        super.onPageShow()
        // Logs a page-view event each time this page is shown, not only on the first creation.
        EventTracker.trackEvent(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                page = KeyedTextHelper.resolveText("")
            )
        )
    }

    override fun refreshData() {
        super.refreshData()
        AppStateManager.bodyType()
    }

    override fun onAdStateChanged() {
        super.onAdStateChanged()
        // The desk entry is shown only when a config exists and its customerSwitch is exactly 1; a
        // null config or any other value sets GONE, so the icon also gives up its layout space.
        val bean = AdManager.adConfig
        requireView().findViewById<ImageView>(R.id.imgMineDesk).visibility =
            if (bean != null && bean.customerSwitch == 1) View.VISIBLE else View.GONE

    }

    override fun setupListeners() {
        super.setupListeners()
        // The popup opens only while hasAdConfig is false; when a config is present the tap does
        // nothing.
        requireView().findViewById<Group>(R.id.gpMineLogin)
            .setGroupClickListener {
                //跳转到登录界面
                if (!AppStateManager.hasAdConfig()) {
                    EventTracker.trackEvent(
                        KeyedTextHelper.resolveText(""),
                        EventTracker.buildEvent(
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText("")
                        )
                    )
                    XPopup.Builder(requireContext())
                        .asCustom(LoginDialog(requireContext()))
                        .show()
                }

            }

        requireView().findViewById<TextView>(R.id.tvMineCollect).setOnClickListener {
            EventTracker.trackEvent(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )
            // Type 1 selects the second branch of createWallPaperListIntent, and the download
            // entry below uses type 3, the fourth branch.
            startActivity(createWallPaperListIntent(1))
        }

        requireView().findViewById<TextView>(R.id.tvMineDownload).setOnClickListener {
            EventTracker.trackEvent(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )
            startActivity(createWallPaperListIntent(3))
        }

        requireView().findViewById<TextView>(R.id.tvMineAttention).setOnClickListener {
            // This entry uses the nullable context and skips navigation when the fragment is
            // detached, while the other entries call requireContext, which throws in that state.
            context?.let {
                startActivity(Intent(it, MyAttentionSubjectAct::class.java))
            }

        }

        requireView().findViewById<ImageView>(R.id.imgMineSet).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.imgVip).setOnClickListener {
            EventTracker.trackEvent(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )
            // The EventHelper carries a fromPage value so the VIP page receives where it was
            // opened from.
            VipNavigator.openVipPage(requireContext(), EventHelper().apply {
                fromPage = KeyedTextHelper.resolveText("")
            })
        }

        requireView().findViewById<ConstraintLayout>(R.id.clMineHistory).setOnClickListener {
            EventTracker.trackEvent(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java))
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineMake).setOnClickListener {
            startActivity(Intent(requireContext(), MakeHistoryListActivity::class.java))
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            EventTracker.trackEvent(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )
            // LinkOpener receives the hosting activity, and the LinkType argument selects which
            // external destination opens.
            LinkOpener.open(
                requireActivity(),
                LinkType.QQ_GROUP
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineDouYin).setOnClickListener {
            EventTracker.trackEvent(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )
            LinkOpener.open(
                requireActivity(),
                LinkType.DOU_YIN
            )
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineKuaiShou).setOnClickListener {
            LinkOpener.open(
                requireActivity(),
                LinkType.KUAI_SHOU
            )
        }

        requireView().findViewById<ImageView>(R.id.imgMineDesk).setOnClickListener {
            DeskAct.start(requireContext())
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Maps type to the value of a single extra: 0 to 3 each have their own branch and any other
     * number falls to else. For example, type 3 reaches the fourth branch and its resolved key is
     * stored under the extra name resolved on the putExtra line.
     */
    private fun createWallPaperListIntent(type: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        val key = when (type) {
            0 -> KeyedTextHelper.resolveText("")
            1 -> KeyedTextHelper.resolveText("")
            2 -> KeyedTextHelper.resolveText("")
            3 -> KeyedTextHelper.resolveText("")
            else -> KeyedTextHelper.resolveText("")
        }
        intent.putExtra(KeyedTextHelper.resolveText(""), key)
        return intent
    }

    /**
     * Used after logout: the default head image replaces the avatar loaded by Glide, and the name
     * gets a resolved placeholder text.
     */
    private fun resetUserView() {
        Glide.with(this).load(R.mipmap.ic_mine_default_head_pic)
            .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        requireView().findViewById<TextView>(R.id.tvMineName).text =
            KeyedTextHelper.resolveText("")
    }

    override fun onPageSelected(position: Int) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loginEvent: LoginEvent) {
        // On login the header is updated first, then the same settings object is serialized with
        // Gson, logged, and written to the default SPUtils store under a resolved key.
        if (loginEvent.isLogin) {
            val settings = loginEvent.settings
            updateUserInfo(settings)
            val userString = GsonUtils.toJson(settings)
            Tag.infoTag(
                KeyedTextHelper.resolveText("") + userString
            )
            SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), userString)
        } else {
            // Logout first clears the in-memory config, then removes the stored JSON, then resets
            // the views and shows a short toast, undoing both writes made by the login branch.
            AppStateManager.setAdConfig(null)
            SPUtils.getInstance().remove(KeyedTextHelper.resolveText(""))
            resetUserView()
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loginEvent: RefreshEvent) {

    }
}
