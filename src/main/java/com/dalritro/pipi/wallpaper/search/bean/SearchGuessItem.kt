/*
 * One suggestion; type defaults to 0, and both names start empty.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/**
 * 猜你喜欢：type 0 关键词，1 透明壁纸，2 触摸壁纸
 */
@Keep
class SearchGuessItem {
    var type: Int = 0
    var guessName: String? = ""
    var name: String? = ""
}
