/*
 * Header that shows three gravity wallpaper previews and opens the preview screen when one is
 * tapped. attach must run first: it stores the fragment, ad container and list, inflates the
 * header layout and binds the click listeners, because every view lookup here unwraps with !! and
 * throws if the layout is missing. The setGravityHeaderImage methods then fill each slot with a
 * bean's tag icon and preview image. An interstitial event may also show an insert ad in the
 * stored container, chosen at random.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.InterstitialEvent
import unnamed.StringDecoder

class GravityHeadView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context) : super(context)

    /**
     * Maps view ids to views already found, so repeated lookups skip findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Entries stay until this is called, even if the views they point to are removed from the
     * layout.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails only when the result is used.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) {
            // The non-local return leaves the map unchanged, so an id that is not found now is
            // searched for again on the next call.
            findViewById<T>(id) ?: return null
        } as T
    }

    private var gravityBean1: GravityBean? = null

    private var gravityBean2: GravityBean? = null

    private var gravityBean3: GravityBean? = null

    /**
     * Set in attach; onMessageEvent reads it, so an event that arrives before attach throws.
     */
    private lateinit var fragment: Fragment

    private var container:ViewGroup?= null

    private var gravityList:List<GravityBean>?=null

    /**
     * Keeps the bean for the click report, then loads its tag icon and preview image into slot 1.
     */
    fun setGravityHeaderImage1(gravityBean: GravityBean) {
        this.gravityBean1 = gravityBean
        loadTagIcon(findCachedView<ImageView>(R.id.imgTag1)!!, gravityBean.vipFeatures)
        loadPreviewImage(gravityBean, findCachedView<ImageView>(R.id.gravityHeaderImage1)!!)
    }

    fun setGravityHeaderImage2(gravityBean: GravityBean) {
        this.gravityBean2 = gravityBean
        loadTagIcon(findCachedView<ImageView>(R.id.imgTag2)!!, gravityBean.vipFeatures)
        loadPreviewImage(gravityBean, findCachedView<ImageView>(R.id.gravityHeaderImage2)!!)
    }

    fun setGravityHeaderImage3(gravityBean: GravityBean) {
        this.gravityBean3 = gravityBean
        loadTagIcon(findCachedView<ImageView>(R.id.imgTag3)!!, gravityBean.vipFeatures)
        loadPreviewImage(gravityBean, findCachedView<ImageView>(R.id.gravityHeaderImage3)!!)
    }

    /**
     * A vipFeatures value of exactly 1 picks the VIP tag; any other value, including 0 or 2, picks
     * the other mipmap.
     */
    private fun loadTagIcon(imageView: ImageView, vipFeatures: Int) =
        Glide.with(context).load(
            if (vipFeatures == 1) {
                R.mipmap.ic_list_item_vip_tag
            } else {
                R.mipmap.bg_3d
            }
        ).into(imageView)

    private fun loadPreviewImage(gravityBean: GravityBean, imageView: ImageView) =
        Glide.with(context)
            .load(gravityBean.previewImage)
            .into(imageView).apply {
                // This runs as soon as the request is handed to Glide, not when the image finishes
                // loading.
                imageView.isEnabled = true
            }

    fun attach(adContainer: ViewGroup, fragment: Fragment, list: List<GravityBean>) {
        this.fragment=fragment
        container=adContainer
        gravityList = list
        // Inflates with a null parent and adds the result at full width and height (-1 means match
        // parent).
        addView(
            LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.gravity_wallpaper_header, null), -1, -1
        )
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findCachedView<ImageView>(R.id.gravityHeaderImage1)!!.setOnClickListener {
            reportClick(gravityBean1)
            openPreview(1)
        }
        findCachedView<ImageView>(R.id.gravityHeaderImage2)!!.setOnClickListener {
            reportClick(gravityBean2)
            openPreview(2)
        }
        findCachedView<ImageView>(R.id.gravityHeaderImage3)!!.setOnClickListener {
            reportClick(gravityBean3)
            openPreview(3)
        }
    }

    /**
     * Converts the one-based slot to a zero-based index into the whole list, so slot 3 opens item
     * 2.
     */
    private fun openPreview(position: Int) {
        GravityPreviewActivity.launcher.start(context, GravityBeanList().apply {
            this.position = position - 1
            // The cast succeeds only if the list passed to attach is a java.util.ArrayList.
            this.listData = this@GravityHeadView.gravityList as java.util.ArrayList<com.dalritro.pipi.wallpaper.home.bean.GravityBean>
        })
    }


    private fun reportClick(gravityBean: GravityBean?) {// 点击上报
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildPayload(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(interstitialEvent: InterstitialEvent) {// 随机判断是否展示插屏广告
        // Falls back to 30 when no ad config has been loaded.
        val probability = AdManager.adConfig?.closedInsetScreensProbability ?: 30
        // Math.random() gives a value in [0, 1), so this yields 0 to 99.
        val random = (Math.random() * 100).toInt()//随机取出数字
        Tag.infoTag(
            StringDecoder.decode("") + random + StringDecoder.decode("") + probability
        )
        // With a probability of 30, the values 0 to 29 pass, which is 30 of 100 outcomes, about 30
        // percent.
        if (random < probability) {
            AdSlot2.AdBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.INSERT).enableShowWhenLoaded()
                .container(AdState2().apply { this.container = this@GravityHeadView.container }).build()
                .show(fragment.requireActivity())
        }
    }
}
