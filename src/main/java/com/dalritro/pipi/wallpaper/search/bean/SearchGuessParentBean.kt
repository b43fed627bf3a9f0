/*
 * Holds search guess settings: tips, guide count, placeholder text and the hot-word list.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

@Keep
class SearchGuessParentBean {
    var tips: String = ""
    var guideNum: String = ""
    /**
     * Stays null until filled, so readers must handle a missing list.
     */
    var configHotWords: ArrayList<SearchGuessItem>?=null
    var inputPlaceholder: String = ""

}
