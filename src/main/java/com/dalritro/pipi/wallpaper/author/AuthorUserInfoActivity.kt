/*
 * Shows an author's profile screen, where the author from the launch Intent supplies the name and
 * avatar, and two fragments built from the author's name fill a pager linked to a tab bar.
 * initIntent reads the author and creates the pager adapter, which initViews needs already set
 * before it attaches the pager and builds a custom view for each tab. The tab listener moves the
 * highlight, colour and weight as the selection changes. loadData posts the author's name to the
 * API and, on success, rewrites both tab titles with counts from the response; start packs the
 * author into the Intent.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.activity_author_user_info.*

import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import com.bumptech.glide.request.RequestOptions as CircleCropOptions
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper.resolveText

import org.json.JSONObject

class AuthorUserInfoActivity : BaseActivity() {
    private var author: AuthorBean? = null
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Indexed by tab position: 0 titles the first fragment added in initIntent and 1 titles the
     * second.
     */
    private val tabTitles = arrayOf(resolveText(""), resolveText(""))
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator
    override fun getLayoutId(): Int {
        return R.layout.activity_author_user_info
    }

    override fun initViews() {
        super.initViews()
        // pagerAdapter is lateinit, so reaching this line before initIntent has assigned it
        // throws.
        vpMine.adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps both fragments created while the user swipes
        // between them.
        vpMine.offscreenPageLimit = 2
        authorName.text = author?.name
        Glide.with(this).load(author?.headUrl ?: "")
            .apply(CircleCropOptions().circleCrop())
            .into(authorAvatar)
        val tabConfigurationStrategy =
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                val itemView =
                    LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
                itemView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                itemView.tag = position
                // Tab 0 starts selected when the mediator attaches, so it gets the same indicator,
                // colour and bold weight here that onTabSelected applies on later changes.
                if (position == 0) {
                    itemView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val textColor = Color.parseColor(resolveText(""))
                    itemView.findViewById<TextView>(R.id.tvTabItem).setTextColor(textColor)
                    itemView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                } else {
                    val textColor = Color.parseColor(resolveText(""))
                    itemView.findViewById<TextView>(R.id.tvTabItem).setTextColor(textColor)
                }
                tab.customView = itemView
            }
        // attach() asks the adapter for its page count and runs the strategy once per position, so
        // it must come after the adapter assignment above.
        tabMediator = TabLayoutMediator(tbMine, vpMine, tabConfigurationStrategy)
        tabMediator.attach()
    }

    override fun initListeners() {
        authorClose.setOnClickListener {
            finish()
        }
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left unstyled, because every lookup below targets
                // views inside that custom layout.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility =
                    View.VISIBLE
                val textColor = Color.parseColor(resolveText("Dnd0BHIEcAIF"))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(textColor)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                // INVISIBLE, not GONE, keeps the indicator's space, so the tab's layout does not
                // shift between states.
                tab.customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility =
                    View.INVISIBLE
                val textColor = Color.parseColor(resolveText("DgYBBHIEcAIF"))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(textColor)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun loadData() {
        // The request is sent only when both the author and its name are non-null, and the name is
        // the only field in the body.
        author?.name?.let {
            val jsonObject = JSONObject().apply {
                put(resolveText(""), it)
            }
            ApiRequestSender().requestAuthorInfo(jsonObject, object : ApiCallbacks.JsonCallback {
                override fun onSuccess(jsonObject: JSONObject?) {
                    // The chosen response field is parsed by Gson into AuthorWallpaperBean, and a
                    // null response leaves the bean null so the titles stay as they are.
                    val authorBean: AuthorWallpaperBean? =
                        jsonObject?.run {
                            GsonUtils.fromJson(
                                optString(resolveText("")),
                                AuthorWallpaperBean::class.java
                            )
                        }
                    authorBean?.let { data ->
                        this@AuthorUserInfoActivity.runOnUiThread {
                            tbMine.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.text =
                                "${resolveText("")}${data.dynamicCount}"
                            tbMine.getTabAt(1)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.text =
                                "${resolveText("")}${data.staticCount}"
                        }
                    }
                }

                // On failure the tabs keep the titles from tabTitles.
                override fun onFailure(jsonObject: JSONObject?) {

                }
            })
        }
    }

    override fun initIntent() {
        super.initIntent()
        author =
            intent.getSerializableExtra(EXTRA_AUTHOR) as AuthorBean
        if (author == null) {
            ToastUtils.showShort(resolveText(""))
            return
        }
        // Order fixes the page positions: the video list is position 0 and the picture list is
        // position 1, matching tabTitles and the counts written in loadData.
        fragments.add(AuthorVideoFragment(author?.name ?: ""))
        fragments.add(AuthorPictureFragment(author?.name ?: ""))
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    companion object {
        @JvmField
        val EXTRA_AUTHOR = resolveText("")
        /**
         * The bean goes in under EXTRA_AUTHOR, and initIntent reads it back with
         * getSerializableExtra using the same key.
         */
        fun start(context: Context, bean: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java)
            intent.putExtra(EXTRA_AUTHOR, bean)
            context.startActivity(intent)
        }
    }
}
