package com.dalritro.pipi.wallpaper.base

/**
 * The outside links the app opens (customer service, group, video accounts).
 */
enum class LinkType {
    QQ_CUSTOMER_SERVICES,
    QQ_GROUP,
    DOU_YIN,
    KUAI_SHOU;
}
