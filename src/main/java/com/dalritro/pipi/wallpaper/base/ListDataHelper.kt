package com.dalritro.pipi.wallpaper.base

/**
 * Helps the paged lists place their ad items.
 */
class ListDataHelper {

    /** which ad, if any, a list item carries */
    enum class ListAdType {
        NULL, BANNER_FIXED_AD, BANNER_N21_AD
    }
}
