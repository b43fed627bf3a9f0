/*
 * Shows and edits a user's profile rows (avatar, name, gender, age). initData subscribes to
 * EventBus and hands the activity to HomePresenter as its UserInfoListener. loadData asks the
 * presenter for user info, and the result arrives in onUserInfoChanged, or in handleError on
 * failure. onUserInfoChanged fills the gender and age rows and stores the state the click handlers
 * rely on: the numeric gender passed to GenderDialog and the age choices AgeDialog needs. The name
 * and avatar rows come from AppStateManager settings, set during view setup and again when a login
 * event arrives.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.AgeSelectListener
import unnamed.EventTracker
import unnamed.GenderSelectListener
import com.bumptech.glide.Glide
import unnamed.LoginEvent
import unnamed.StringDecoder
import unnamed.UserInfoListener

/**
 * 用户信息界面
 */
class UserInfoActivity : BaseActivity(), UserInfoListener {
    /**
     * Fetches user info; its results come back through the UserInfoListener callbacks below.
     */
    private val presenter = HomePresenter()
    /**
     * Numeric gender code. It is 0 until onUserInfoChanged or a dialog choice sets it to 2 or 1,
     * and it is passed to GenderDialog as the current selection.
     */
    private var gender = 0
    /**
     * Age options from the last successful user info response. It stays null until then, and the
     * age row's click handler checks for that.
     */
    private var ageDescList: ArrayList<String>? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_user_info_activity
    }

    override fun initData() {
        super.initData()
        // Registration lets onMessageEvent receive posted LoginEvent objects.
        EventBus.getDefault().register(this)
        presenter.setUserInfoView(this)
        // Records an analytics event for opening this screen.
        EventTracker.logEvent(
            StringDecoder.decode(""),
            EventTracker.copy(
                page = StringDecoder.decode(""),
                block = StringDecoder.decode(""),
                eid = StringDecoder.decode("")
            )
        )
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).setText(StringDecoder.decode(""))
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.rulerId).visibility =
            View.GONE
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<TextView>(R.id.title).setText(StringDecoder.decode(""))
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.title).setText(StringDecoder.decode(""))
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.title)
            .setText(StringDecoder.decode(""))
        findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.title).setText(StringDecoder.decode(""))
        // With settings configured, the name row shows the settings attribute key and the avatar
        // loads from the attribute value. Otherwise the row shows placeholder text and the bundled
        // default head image, and stays clickable so the login dialog can be opened.
        if (AppStateManager.hasAdConfig()) {
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info)
                .setText(AppStateManager.getSettings()?.attributes?.key)
            Glide.with(this)
                .load(AppStateManager.getSettings()?.attributes?.value)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        } else {
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info)
                .setText(StringDecoder.decode(""))
            findViewById<View>(R.id.userInfoNameInclude).isClickable = true
            Glide.with(this)
                .load(R.mipmap.ic_head_w44)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        }
    }

    /**
     * Runs on the main thread because it touches views; a LoginEvent with isLogin false changes
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Repeats the configured branch of initViews so the name and avatar update right after
        // logging in.
        if (event.isLogin) {
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info)
                .setText(AppStateManager.getSettings()?.attributes?.key)
            Glide.with(this)
                .load(AppStateManager.getSettings()?.attributes?.value)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<View>(R.id.userInfoGenderInclude).setOnClickListener {
            EventTracker.logEvent(
                StringDecoder.decode(""),
                EventTracker.copy(
                    page = StringDecoder.decode(""),
                    block = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    eid = StringDecoder.decode("")
                )
            )
            // Opens the gender picker with the current code so the dialog can reflect the existing
            // choice.
            XPopup.Builder(this)
                .asCustom(
                    GenderDialog(
                        this,
                        gender,
                        object : GenderSelectListener {
                            override fun onGenderSelected(gender: String?) {
                                // A null choice leaves both the field and the row text unchanged.
                                gender ?: return
                                // A label matching neither case still updates the row text but
                                // keeps the previous numeric code.
                                when (gender) {
                                    StringDecoder.decode("") -> this@UserInfoActivity.gender = 2
                                    StringDecoder.decode("") -> this@UserInfoActivity.gender = 1
                                }
                                findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info)
                                    .setText(gender)
                            }
                        })
                ).show()
        }
        findViewById<View>(R.id.userInfoAgeInclude).setOnClickListener {
            // Without age options (before the first response, or after handleError), a toast shows
            // and loadData re-requests user info. The dialog opens on a later tap, once
            // onUserInfoChanged has stored the list.
            ageDescList ?: let {
                Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                loadData()
                return@setOnClickListener
            }
            EventTracker.logEvent(
                StringDecoder.decode(""),
                EventTracker.copy(
                    page = StringDecoder.decode(""),
                    block = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    eid = StringDecoder.decode("")
                )
            )
            // The non-null assertion rests on the null check just above.
            XPopup.Builder(this)
                .asCustom(AgeDialog(this, ageDescList!!, object : AgeSelectListener {
                    override fun onAgeSelected(age: String?) {
                        // Only the row text changes here; the chosen age is not kept in a field.
                        age ?: return
                        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info)
                            .setText(age)
                    }

                }))
                .show()
        }
        // Opens the login dialog; a login outcome posted as a LoginEvent is handled by
        // onMessageEvent.
        findViewById<View>(R.id.userInfoNameInclude).setOnClickListener {
            XPopup.Builder(this)
                .asCustom(LoginDialog(this))
                .show()
        }
    }

    /**
     * Also called from the age row when no age options are loaded yet.
     */
    override fun loadData() {
        presenter.requestUserInfo()
    }

    override fun onUserInfoChanged(userInfo: UserInfoBean) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info)
            .setText(userInfo.sexDesc)
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info)
            .setText(userInfo.ageDesc)
        // Storing the list lets the age row open AgeDialog on later taps.
        ageDescList = userInfo.ageDescList
        // Gives 2 when sexDesc starts with the decoded prefix, otherwise 1. A null sexDesc is
        // treated as empty text before the test.
        gender = if (userInfo.sexDesc.orEmpty().startsWith(StringDecoder.decode(""))) 2 else 1
    }

    /**
     * The error code is unused and both rows get placeholder text. ageDescList keeps what it held,
     * so if nothing loaded yet, the age row still retries on tap.
     */
    override fun handleError(code: Int) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info)
            .setText(StringDecoder.decode(""))
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info)
            .setText(StringDecoder.decode(""))
    }
}
