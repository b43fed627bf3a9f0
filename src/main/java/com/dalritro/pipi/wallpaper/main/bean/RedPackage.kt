package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** A red packet: its amount and its description, as the red packet dialogs show them. */
@Keep
class RedPackage {
    var amount: String? = ""
    var redPackageDes: String? = ""
}
