package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

/** A tab of the set-success recommend dialog: its code asks for its list, its name is shown. */
@Keep
class SetSuccessRecommendTabBean {
    var tabCode: String? = null
    var tabName: String? = null
}
