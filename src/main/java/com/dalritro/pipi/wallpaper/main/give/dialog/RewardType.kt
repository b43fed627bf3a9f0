package com.dalritro.pipi.wallpaper.main.give.dialog

/** What the new-user gift gave: a week of VIP, the first reward, a free setup, or a doubled one. */
enum class RewardType {
    weekVip,
    firstReward,
    freeSetup,
    freeDoubleSetup;

    /** what reports name the reward by */
    val detail: String get() = name
}
