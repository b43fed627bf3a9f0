package com.dalritro.pipi.wallpaper.base

/**
 * How the app earns: in-app ads (IAA) or in-app purchase (IAP).
 */
enum class AppMode {
    IAA,
    IAP;
}
