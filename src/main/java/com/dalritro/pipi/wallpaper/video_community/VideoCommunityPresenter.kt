/*
 * Loads a paged list of video-community items and, for a chosen item, fetches its detail from the
 * server and opens the matching preview screen. jumpDetail picks a branch by sourceType. Most
 * branches call requestDetail, which builds a JSON body and passes it to postJson, then use
 * parseFirst to turn the response into the bean type that branch needs before launching an
 * activity. postJson calls AdPreloader2.show before sending and dismiss on either outcome, and it
 * invokes its callback only for a non-null success response. loadVideoList sends through sendPage
 * instead and reports null to its caller when a request fails.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import org.json.JSONObject
import unnamed.AdPreloader2
import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.KeyedTextHelper
import unnamed.PreviewArgs

object VideoCommunityPresenter {

    /**
     * Failures and null success responses are dropped here, so the caller's block never runs in
     * those cases and gets no error signal.
     */
    private fun postJson(json : JSONObject,block :(JSONObject)->Unit){
        AdPreloader2.show()
        ApiRequestSender().send(json,object  : ApiCallbacks.JsonCallback{
            override fun onSuccess(response: JSONObject?) {
                // dismiss is called on both paths so every show is matched, and it runs before
                // block, so the indicator is gone when the next screen starts.
                AdPreloader2.dismiss()
                response?.let(block)

            }

            override fun onFailure(response: JSONObject?) {
                AdPreloader2.dismiss()
            }
        })
    }

    /**
     * 解析列表并取第一项, 失败时返回 null
     */
    inline fun <reified T> parseFirst(json : JSONObject): T? {
        // Any exception becomes null: a missing field, malformed JSON, a null result from
        // fromJson, or an empty array like "[]", where get(0) throws IndexOutOfBoundsException.
        return try {
            var result: String = json.optString(KeyedTextHelper.decode(""))
            // T must be reified, which is why the function is inline, so that T::class.java can
            // build the ArrayList<T> list type at runtime.
            var list = GsonUtils.getListType(T::class.java)
            (GsonUtils.fromJson<ArrayList<T>>(result,list) as ArrayList<T>).get(0)
        }catch (e:Exception){
            null
        }
    }



    /**
     * 加载列表
     */
    fun loadVideoList(page : Int,size : Int,block : (ArrayList<VideoCommunityBean>?)->Unit){
        // The body carries the page number and the page size.
        val json = JSONObject()
        json.put(KeyedTextHelper.decode(""),page)
        json.put(KeyedTextHelper.decode(""),size.toInt())
        // sendPage makes no AdPreloader2 calls, so list loading shows no indicator.
        ApiRequestSender().sendPage(json,object : ApiCallbacks.JsonCallback{
            override fun onSuccess(response: JSONObject?) {
                // let(block) returns Unit, which is non-null, so the run branch below executes
                // only when response itself is null.
                response?.let {
                    val list: ArrayList<VideoCommunityBean> = GsonUtils.fromJson(it.optString(KeyedTextHelper.decode("")), GsonUtils.getListType(VideoCommunityBean::class.java))
                    list
                }?.let(block)?:run {
                    block.invoke(null)
                }
            }

            override fun onFailure(response: JSONObject?) {
                // A failure and a null response both reach the caller as null, which keeps them
                // apart from an empty list.
                block.invoke(null)
            }
        })
    }


    /**
     * 请求详情
     */
    fun requestDetail(id : String,source : String,block: (JSONObject)->Unit){
        // The body holds the config id and the source type, and the request goes through postJson,
        // so block runs only on success.
        val json = JSONObject()
        json.put(KeyedTextHelper.decode(""),id)
        json.put(KeyedTextHelper.decode(""),source)
        this.postJson(json,block)
    }


    /**
     * 跳转详情页
     */
    fun jumpDetail(context: Context,cfBean : VideoConfigBean){
        // The first branch whose decoded key equals sourceType wins, and there is no else, so an
        // unmatched type does nothing.
        when(cfBean.sourceType){
            KeyedTextHelper.decode("")->{
                // Each request-based branch opens a screen only when parseFirst yields a bean, and
                // a failed parse ends silently.
                this.requestDetail(cfBean.configId,cfBean.sourceType) { bean->
                    parseFirst<WallPaperBean>(bean)?.let {
                        // This call differs from the one in the fourth branch only in passing type
                        // = 0 instead of type = 1.
                        DetailPresenter.showDetail(context,PreviewArgs(arrayListOf(it),0),from = PageTag.VIDEO_COMMUNITY,type = 0)
                    }
                }
            }
            KeyedTextHelper.decode("")->{
                //充电动画
                this.requestDetail(cfBean.configId,cfBean.sourceType) { bean->
                    parseFirst<WallPaperBean>(bean)?.let {
                        // This matches the first branch but adds targetScene SET_CHARGE_ANIM, so
                        // the detail screen opens in charge-animation mode.
                        DetailPresenter.showDetail(context, PreviewArgs(arrayListOf(it),0),from = PageTag.VIDEO_COMMUNITY,type = 0, targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM )
                    }
                }
            }
            KeyedTextHelper.decode("")->{
                //桌面精灵
                this.requestDetail(cfBean.configId,cfBean.sourceType) { bean->
                    parseFirst<PetBean>(bean)?.let {
                        PetDetailAct.start(context,it,PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            KeyedTextHelper.decode("")->{
                this.requestDetail(cfBean.configId,cfBean.sourceType) { bean->
                    parseFirst<WallPaperBean>(bean)?.let {
                        DetailPresenter.showDetail(context,PreviewArgs(arrayListOf(it),0),from = PageTag.VIDEO_COMMUNITY,type = 1)
                    }
                }
            }
            KeyedTextHelper.decode("")->{
                this.requestDetail(cfBean.configId,cfBean.sourceType) { bean->
                    parseFirst<MagicBean>(bean)?.let {
                        MagicPreviewActicity.launch(context,it,from = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            KeyedTextHelper.decode("")->{
                this.requestDetail(cfBean.configId,cfBean.sourceType) { bean->
                    parseFirst<GravityBean>(bean)?.let {
                        // The single bean is wrapped in a one-item GravityBeanList at position 0
                        // so the preview opens on that item.
                        GravityPreviewActivity.launcher.start(context, GravityBeanList().also { list->
                            list.listData = arrayListOf(it)
                            list.position = 0
                        },PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            KeyedTextHelper.decode("")->{//落居
                this.requestDetail(cfBean.configId,cfBean.sourceType) { bean->
                    parseFirst<LandingBean>(bean)?.let {
                        // Same wrapping as the gravity branch, but LandingBeanList fills its list
                        // through setListData.
                        LandingPreviewActivity.startHelper(context, LandingBeanList().also { list->
                            list.setListData(arrayListOf(it))
                            list.position = 0
                        },from = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            KeyedTextHelper.decode("")->{//主题
                // This branch opens the theme screen directly from configId, with no detail
                // request and no indicator.
                ThemeDetailAct.start(context,cfBean.configId,tag = PageTag.VIDEO_COMMUNITY)
            }
            KeyedTextHelper.decode("")->{//透明主题
                // No id is passed, so every matching item opens the same screen.
                TransparentActivity.start(context, PageTag.VIDEO_COMMUNITY)
            }
            KeyedTextHelper.decode("")->{//桌面小组件
                this.requestDetail(cfBean.configId,cfBean.sourceType) { bean->
                    parseFirst<WidgetInfoBean>(bean)?.let {
                        var category = it.widgetCategory
                        var code = it.widgetCode
                        // TextUtils.isEmpty returns true for null, so after these checks the !!
                        // below cannot throw.
                        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(category)) {
                            SuperWidgetDetailAct.launchWithCodes(context, category!!, code!!)
                        }
                    }
                }
            }
            KeyedTextHelper.decode("")->{
                this.requestDetail(cfBean.configId,cfBean.sourceType) { bean->
                    parseFirst<WallPaperBean>(bean)?.let {
                        DecorateDetailActivity.launch(context,it,pageTag = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            KeyedTextHelper.decode("")->{//文字锁屏
                this.requestDetail(cfBean.configId,cfBean.sourceType) { bean->
                    parseFirst<WallPaperBean>(bean)?.let {
                        // ext is set to 1 on the VIDEO_COMMUNITY tag before it is passed, together
                        // with the SET_TEXT_LOCK scene.
                        DetailPresenter.showDetail(context,PreviewArgs(arrayListOf(it),0),from = PageTag.VIDEO_COMMUNITY.also { it.ext = 1 },type = 0,targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK)
                    }
                }
            }
            KeyedTextHelper.decode("") -> {
                // This branch uses cfBean.id rather than configId and parses the whole list
                // without parseFirst's try/catch, so a parse error is not turned into null here.
                this.requestDetailById(cfBean.id,cfBean.sourceType) { bean ->
                    val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(bean.optString(KeyedTextHelper.decode("")), GsonUtils.getListType(WallPaperBean::class.java))
                    MulticlassWallpaperAct.startWithList(context,list,referrer = PageTag.VIDEO_COMMUNITY)
                }
            }
        }

    }
    /**
     * 请求详情(id)
     */
    fun requestDetailById(id : String,source : String,block: (JSONObject)->Unit){
        // Builds a two-field body from id and source and posts it through postJson, so block runs
        // only on a successful, non-null response.
        val json = JSONObject()
        json.put(KeyedTextHelper.decode(""),id)
        json.put(KeyedTextHelper.decode(""),source)
        this.postJson(json,block)
    }
}
