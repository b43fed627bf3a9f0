package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** One entry of the server's main-tab list (MainTabBean.tabList); the app reads none of its fields. */
@Keep
class MainTab
