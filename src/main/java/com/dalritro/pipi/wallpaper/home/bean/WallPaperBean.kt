/*
 * Mutable holder for one wallpaper item: media URLs, counts with their display strings, like and
 * collect flags, author, tags and local state. It serves as a multi-item list entity whose view
 * kind comes from `type`, and it exposes its id, VIP flag and author through the `exec*`
 * overrides. Cover and background URLs are read from the first two entries of `imageGroup`.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.KeyedTextHelper
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem

@Keep
class WallPaperBean(type: Int = 0) : BaseBean(), ExecItem {
    //视频地址
    var videoUrl: String? = ""

    //下载地址
    var downloadUrl: String? = ""

    //收藏值
    var collectNum = 0

    //收藏值转换字符
    var collectNumStr: String = ""
    var designer: String = ""

    //点赞值
    var likeNum = 0

    //点赞值转换字符
    var likeNumStr: String = ""

    //标签
    var tags: String? = ""

    //下载数量
    var downloadNum = 0

    //壁纸路径
    var wallpaperImg: String = ""

    //用户是否点赞
    var likeStatus: Boolean = false
    var id: Int = 0

    //壁纸名称
    var wallpaperName: String = ""
    var categoryId = 0

    //用户是否收藏
    var collectStatus: Boolean = false

    /**
     * 包含 视频，图片 列表
     */
    var imageGroup: ArrayList<BigImageBean>? = ArrayList()
    var videoSize: String = ""
    var reSizeImg: String = ""
    //是不是vip标识
    var vipFeatures: Int = 0
    /**
     * Reports `vipFeatures` unchanged through the interface, so a change to that field is seen at
     * once.
     */
    override val execVipFeatures: Int
        get() = vipFeatures
    var author: AuthorBean? = null

    //用户制作壁纸id
    var userMakeWallpaperId: String? = null

    //是否是用户制作的壁纸
    var userMakeWallpaper: Boolean = false
    var videoImg: String? = ""
    var imgUrls: ArrayList<String>? = ArrayList()

    //数据类型
    var type: Int = 0
    var tagDes: String? = ""
    var tagName: String? = ""
    var tagDayStr: String? = ""
    var rowDoc: String? = ""
    var week: String? = ""

    /**
     * Unlike most list fields here, this one is non-null and starts as an empty list.
     */
    var wds: ArrayList<KeyWordsBean> = ArrayList()

    var make: Boolean = false
    var startPlayTime: Long = 0
    var localPathBean: LocalPathBean? = null
    /**
     * The numeric id becomes text, for example 42 gives "42", and the default 0 gives "0".
     */
    override val execId: String
        get() = id.toString()

    var previewImage: String? = ""
    /**
     * With `imageGroup` null or empty this gives ""; otherwise it gives the first entry's
     * `imgUrl`, or "" if that is null.
     */
    val coverUrl: String
        get() = if ((imageGroup?.size ?: 0) >= 1) (imageGroup?.get(0))?.imgUrl ?: "" else ""
    /**
     * It needs at least two entries, so a group of one still yields "" here while `coverUrl` has a
     * value.
     */
    val bgUrl: String
        get() = if ((imageGroup?.size ?: 0) >= 2) (imageGroup?.get(1))?.imgUrl ?: "" else ""

    //是否选中
    var isSelect: Boolean = false

    //是否点击过
    var isClick: Boolean = false
    var isOccupy: Boolean = false
    override val execAuthorPhoto: AuthorBean?
        get() = author

    override val itemType: Int
        get() = type

    /**
     * Without this copy `type`, and so `itemType`, would stay 0 whatever was passed in.
     */
    init {
        this.type = type
    }

    /**
     * Joins labelled values of most fields, including the inherited `pageNo`, `wallpaperExposure`
     * and `wallpaperIntentionPercent`, and ends with `itemType` and ")".
     */
    override fun toString(): String {
        return KeyedTextHelper.decode("") + type +
               KeyedTextHelper.decode("") + pageNo +
               KeyedTextHelper.decode("") + videoUrl +
               KeyedTextHelper.decode("") + downloadUrl +
               KeyedTextHelper.decode("") + collectNum +
               KeyedTextHelper.decode("") + collectNumStr +
               KeyedTextHelper.decode("") + designer +
               KeyedTextHelper.decode("") + likeNum +
               KeyedTextHelper.decode("") + likeNumStr +
               KeyedTextHelper.decode("") + tags +
               KeyedTextHelper.decode("") + downloadNum +
               KeyedTextHelper.decode("") + wallpaperImg +
               KeyedTextHelper.decode("") + likeStatus +
               KeyedTextHelper.decode("") + id +
               KeyedTextHelper.decode("") + wallpaperName +
               KeyedTextHelper.decode("") + categoryId +
               KeyedTextHelper.decode("") + collectStatus +
               KeyedTextHelper.decode("") + imageGroup +
               KeyedTextHelper.decode("") + videoSize +
               KeyedTextHelper.decode("") + reSizeImg +
               KeyedTextHelper.decode("") + vipFeatures +
               KeyedTextHelper.decode("") + author +
               KeyedTextHelper.decode("") + wallpaperExposure +
               KeyedTextHelper.decode("") + wallpaperIntentionPercent +
               KeyedTextHelper.decode("") + imgUrls +
               KeyedTextHelper.decode("") + tagDes +
               KeyedTextHelper.decode("") + tagName +
               KeyedTextHelper.decode("") + tagDayStr +
               KeyedTextHelper.decode("") + rowDoc +
               KeyedTextHelper.decode("") + week +
               KeyedTextHelper.decode("") + itemType + ")"
    }
}
