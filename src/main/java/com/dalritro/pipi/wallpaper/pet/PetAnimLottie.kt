package com.dalritro.pipi.wallpaper.pet

/** The four walk animations of a pet, one Lottie file each. */
enum class PetAnimLottie {
    DOWN_ANIM,
    UP_ANIM,
    LEFT_ANIM,
    RIGHT_ANIM
}
