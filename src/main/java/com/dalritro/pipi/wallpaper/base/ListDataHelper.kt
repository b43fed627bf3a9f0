package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean

/**
 * Helps the paged lists place their ad items: counts the list positions across pages (reset() on page 1)
 * and gives each position its ad type from the ad config: the fixed banner at bannerAdFixedPos,
 * then one banner every bannerAdN21Pos positions. The config's defaults serve until AdManager (base/ad, which
 * holds the launch's config) is in the build; then the config is AdManager.adConfig ?: InnerAdConfigBean().
 */
class ListDataHelper {

    /** which ad, if any, a list item carries */
    enum class ListAdType {
        NULL, BANNER_FIXED_AD, BANNER_N21_AD
    }

    /** 1-based position of the next list item */
    private var position = 1

    fun reset() {
        position = 1
    }

    private fun nextType(): ListAdType {
        val config = InnerAdConfigBean()
        val pos = position++
        val fixed = config.bannerAdFixedPos
        val every = config.bannerAdN21Pos
        return when {
            pos == fixed -> ListAdType.BANNER_FIXED_AD
            pos > fixed && every > 0 && (pos - fixed) % every == 0 -> ListAdType.BANNER_N21_AD
            else -> ListAdType.NULL
        }
    }

    /**
     * The page's items in order, each handed to [mark] with its position's ad type. With [create], an ad item
     * made for that type takes each ad position, and the page's items follow on the positions after it.
     */
    fun <T : BaseBean> buildAdList(
        list: List<T>,
        mark: (T, ListAdType) -> Unit,
        create: ((ListAdType) -> T)? = null
    ): ArrayList<T> {
        val result = ArrayList<T>()
        for (bean in list) {
            var type = nextType()
            while (create != null && type != ListAdType.NULL) {
                val ad = create(type)
                mark(ad, type)
                result.add(ad)
                type = nextType()
            }
            mark(bean, type)
            result.add(bean)
        }
        return result
    }

    /** the page's items with an ad item, made by [create], on each ad position */
    fun <T : BaseBean> newListData(list: List<T>, create: (ListAdType) -> T) =
        buildAdList(list, { bean, type -> setAdType(bean, type) }, create)

    /** a theme list's ad row for the ad type: item type 1 for the fixed banner, 2 for the repeating one */
    fun createBean(type: ListAdType): ThemeBean = ThemeBean().apply {
        setItemType(if (type == ListAdType.BANNER_FIXED_AD) 1 else 2)
    }

    /** marks the bean with the ad type of its position */
    fun setAdType(bean: BaseBean, type: ListAdType) {
        bean.coverAdType = type
    }

    // The list screens call the same two members under these names.
    fun <T : BaseBean> process(list: List<T>, mark: (T, ListAdType) -> Unit) = buildAdList(list, mark)
    fun <T : BaseBean> toAdItems(list: List<T>, mark: (T, ListAdType) -> Unit) = buildAdList(list, mark)
    fun <T : BaseBean> buildListData(list: List<T>, mark: (T, ListAdType) -> Unit) = buildAdList(list, mark)
    fun <T : BaseBean> wrapList(list: List<T>, mark: (T, ListAdType) -> Unit) = buildAdList(list, mark)
    fun <T : BaseBean> buildList(list: List<T>, mark: (T, ListAdType) -> Unit) = buildAdList(list, mark)
    fun <T : BaseBean> insertAdItems(list: List<T>, mark: (T, ListAdType) -> Unit) = buildAdList(list, mark)
    fun <T : BaseBean> assembleWithAds(list: List<T>, mark: (T, ListAdType) -> Unit) = buildAdList(list, mark)
    fun addItem(bean: BaseBean, type: ListAdType) = setAdType(bean, type)
    fun recordItem(bean: BaseBean, type: ListAdType) = setAdType(bean, type)
    fun bindItem(bean: BaseBean, type: ListAdType) = setAdType(bean, type)
    fun applyAdType(bean: BaseBean, type: ListAdType) = setAdType(bean, type)
    fun markAdType(bean: BaseBean, type: ListAdType) = setAdType(bean, type)
    fun addGravity(bean: BaseBean, type: ListAdType) = setAdType(bean, type)
}
