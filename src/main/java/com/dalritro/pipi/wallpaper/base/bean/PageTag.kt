package com.dalritro.pipi.wallpaper.base.bean

/**
 * The pages of the app: id travels in intents (PageTagUtils), info names the page in reports.
 */
enum class PageTag(val id: Int, val info: String) {
    UNKNOWN(0, "unknown"),
    LAUNCH(1, "launch"),
    GUEST(2, "guest"),
    MAIN(3, "main"),
    HOME_DYNAMIC_TAB(4, "home_dynamic_tab"),
    SEARCH(5, "search"),
    KEYWORDS_VIEW(6, "keywords_view"),
    SUBJECT(7, "subject"),
    DAY_RECOMMEND(8, "day_recommend"),
    STATIC_DETAIL(9, "static_detail"),
    DYNAMIC_DETAIL(10, "dynamic_detail"),
    VIDEO_COMMUNITY(11, "video_community"),
    AUTHOR_VIEW(12, "author_view"),
    MINE(13, "mine"),
    MAKE_FOR_MINE(14, "make_for_mine"),
    TRANSPARENT(15, "transparent"),
    CHARGE_ANIM(16, "charge_anim"),
    TOUCH_WALLPAPER_TAB(17, "touch_wallpaper_tab"),
    TOUCH_WALLPAPER_LIST(18, "touch_wallpaper_list"),
    TOUCH_WALLPAPER_DETAIL(19, "touch_wallpaper_detail"),
    TEXT_LOCK_LIST_VIEW(20, "text_lock_list_view"),
    LOCK_SETTING_PARAMETER(21, "lock_setting_parameter"),
    SUPER_WIDGET(22, "super_widget");

    /** the page's name, as reports and events read it */
    val des: String get() = info

    /** an extra mark a caller puts on the page (the video community's text-lock entry sets 1) */
    var ext: Int = 0
}
