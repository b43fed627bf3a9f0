/*
 * Empty type with no fields or methods; @Keep keeps it through code shrinking.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class HomeInsertTagBean
