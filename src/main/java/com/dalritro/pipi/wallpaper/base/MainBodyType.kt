package com.dalritro.pipi.wallpaper.base

/**
 * Whether the app is published by a company or a person.
 */
enum class MainBodyType {
    COMPANY,
    PERSONAL;
}
