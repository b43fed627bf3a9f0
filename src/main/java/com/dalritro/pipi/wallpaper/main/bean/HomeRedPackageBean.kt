package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** The red packet answer: whether the user has not taken it yet, and the packet itself. */
@Keep
class HomeRedPackageBean {
    var nonReceive: Boolean = false
    var redEnvelope: RedPackage? = null
}
