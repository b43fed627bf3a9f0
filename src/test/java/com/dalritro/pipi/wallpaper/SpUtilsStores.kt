package com.dalritro.pipi.wallpaper

import com.blankj.utilcode.util.SPUtils

/** Forgets SPUtils' cached instances, so the next test's reads go to the preferences Robolectric made for it. */
fun dropSpUtilsStores() = (SPUtils::class.java.getDeclaredField("SP_UTILS_MAP").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
