package com.dalritro.pipi.wallpaper.notification.operate

/** The actions of the operation notification's buttons; [id] travels in the PendingIntent. */
enum class PendingIntentEnum(val id: Int) {
    Sound(1),
    SwitchPreview(2),
    TimeSwitchPreview(3),
    LayoutBackground(4),
}
