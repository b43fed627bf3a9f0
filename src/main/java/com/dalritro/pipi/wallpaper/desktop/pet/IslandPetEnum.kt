package com.dalritro.pipi.wallpaper.desktop.pet

/**
 * The pets an island can carry, keyed by their widget code (petId), with the Lottie
 * file and image folder under assets. Null is "no pet".
 */
enum class IslandPetEnum(
    val petId: String,
    val lottieFileName: String,
    val lottieImageAssets: String
) {
    Null("", "", "")
}
